// Stand-in for the host's API (Minecraft 1.20.1 / Forge 47): plain working behaviour for the mod's calls.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** A baked model part: a tree of named children with cubes, a pose, and a render that writes the cubes' quads. */
public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_; // x, y, z (pixels)
    public float f_104203_, f_104204_, f_104205_; // xRot, yRot, zRot (radians)
    public boolean f_104207_ = true;              // visible
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    // getChild
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    // loadPose
    public void m_171322_(PartPose pose) {
        f_104200_ = pose.f_171405_; f_104201_ = pose.f_171406_; f_104202_ = pose.f_171407_;
        f_104203_ = pose.f_171408_; f_104204_ = pose.f_171409_; f_104205_ = pose.f_171410_;
    }

    // render(with colour)
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        PoseStack.Pose pose = poseStack.m_85850_();
        for (Cube cube : cubes) cube.compile(pose, consumer, light, overlay, r, g, b, a);
        for (ModelPart child : children.values()) child.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
        poseStack.m_85849_();
    }

    // translateAndRotate
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_85837_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F)
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
    }

    /** One box of a part: six textured quads. */
    public static final class Cube {
        private final float[][] quads; // per face: 4 corners x (x, y, z, u, v), then normal at index 4
        final float minX, minY, minZ, maxX, maxY, maxZ;

        /**
         * Unlike Minecraft's Cube, this one has no mirror flag and no set of visible faces: all
         * six faces are always built, with unmirrored UVs.
         */
        public Cube(int texU, int texV, float x, float y, float z, float w, float h, float d,
                    float growX, float growY, float growZ, float texW, float texH) {
            minX = x - growX; minY = y - growY; minZ = z - growZ;
            float x1 = x + w + growX, y1 = y + h + growY, z1 = z + d + growZ;
            maxX = x1; maxY = y1; maxZ = z1;
            float x0 = minX, y0 = minY, z0 = minZ;
            float u0 = texU, u1 = texU + d, u2 = texU + d + w, u3 = texU + d + w + w, u4 = texU + d + w + d, u5 = texU + d + w + d + w;
            float v0 = texV, v1 = texV + d, v2 = texV + d + h;
            quads = new float[][] {
                face(texW, texH, 0, -1, 0, u1, v0, u2, v1, x1, y0, z1, x0, y0, z1, x0, y0, z0, x1, y0, z0), // down
                face(texW, texH, 0, 1, 0, u2, v1, u3, v0, x1, y1, z0, x0, y1, z0, x0, y1, z1, x1, y1, z1),  // up
                face(texW, texH, -1, 0, 0, u0, v1, u1, v2, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0), // west
                face(texW, texH, 0, 0, -1, u1, v1, u2, v2, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0), // north
                face(texW, texH, 1, 0, 0, u2, v1, u4, v2, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1),  // east
                face(texW, texH, 0, 0, 1, u4, v1, u5, v2, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1),  // south
            };
        }

        private static float[] face(float texW, float texH, float nx, float ny, float nz, float ua, float va, float ub, float vb, float... c) {
            float[] uv = {ub, va, ua, va, ua, vb, ub, vb};
            float[] out = new float[23];
            for (int i = 0; i < 4; i++) {
                out[i * 5] = c[i * 3]; out[i * 5 + 1] = c[i * 3 + 1]; out[i * 5 + 2] = c[i * 3 + 2];
                out[i * 5 + 3] = uv[i * 2] / texW; out[i * 5 + 4] = uv[i * 2 + 1] / texH;
            }
            out[20] = nx; out[21] = ny; out[22] = nz;
            return out;
        }

        void compile(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
            Matrix4f m = pose.m_252922_();
            Matrix3f n = pose.m_252943_();
            for (float[] q : quads) {
                Vector3f normal = n.transform(new Vector3f(q[20], q[21], q[22]));
                for (int i = 0; i < 4; i++) {
                    Vector4f p = m.transform(new Vector4f(q[i * 5] / 16.0F, q[i * 5 + 1] / 16.0F, q[i * 5 + 2] / 16.0F, 1.0F));
                    consumer.m_5954_(p.x(), p.y(), p.z(), r, g, b, a, q[i * 5 + 3], q[i * 5 + 4], overlay, light,
                            normal.x(), normal.y(), normal.z());
                }
            }
        }
    }
}

/*
 * Holds the shaker model as plain static tables rather than builder calls. BONES lists eight
 * pivots, each with a parent index, and CUBES lists boxes that each point back into BONES by
 * index. Nothing is computed here: entries refer to each other only by array position, so
 * reordering BONES changes what every parent and bone index means.
 */
package me.dalvovel.kaleidoscopedecor.client.model;

/**
 * Geometry data for the shaker: bones with their pivots and the cubes attached to them.
 */
public final class ShakerGeometry {
    /**
     * The private constructor keeps this a static holder that is never instantiated.
     */
    private ShakerGeometry() {
    }

    /**
     * parent is an index into BONES, with -1 marking a top-level bone; px, py, pz is the pivot and
     * rx, ry, rz the rotation, which is zero for every entry in the table below.
     */
    public record Bone(String name, int parent, float px, float py, float pz, float rx, float ry, float rz) {
    }

    /**
     * bone indexes BONES; x0 to z1 are two opposite corners; uv holds 24 values, six groups of
     * four; rx, ry, rz together with ox, oy, oz give an extra rotation and the origin it turns
     * around; glow flags a cube apart from the rest.
     */
    public record Cube(
            int bone,
            float x0,
            float y0,
            float z0,
            float x1,
            float y1,
            float z1,
            float[] uv,
            float rx,
            float ry,
            float rz,
            float ox,
            float oy,
            float oz,
            boolean glow
    ) {
    }

    /**
     * Only lid has a parent, index 6 (shaker). Its pivot y of 16.41667 sits 7.41667 above
     * shaker's 9, the same gap ShakerShakeModel uses for the lid offset.
     */
    public static final Bone[] BONES = {
        new Bone("base", -1, 0f, 0f, 0f, 0f, 0f, 0f),
        new Bone("pusher", -1, 0f, 0f, 0f, 0f, 0f, 0f),
        new Bone("button", -1, -6f, 1.19134f, -6.46194f, 0f, 0f, 0f),
        new Bone("pointer_green", -1, 0f, 0f, 0f, 0f, 0f, 0f),
        new Bone("pointer_yellow", -1, 0f, 0f, 0f, 0f, 0f, 0f),
        new Bone("pointer_red", -1, 0f, 0f, 0f, 0f, 0f, 0f),
        new Bone("shaker", -1, 0f, 9f, 0f, 0f, 0f, 0f),
        new Bone("lid", 6, 0f, 16.41667f, 0f, 0f, 0f, 0f)
    };

    /**
     * The first five cubes hang from shaker and lid, index 5 from pusher, and the rest from
     * base, button and the three pointers; only two cubes set glow to true. The three pointer
     * cubes alone carry a rotation, rz of -45, around an origin whose x and y are the cube's
     * centre, e.g. (-3.28 + -2.52) / 2 = -2.9 and (1.47 + 2.23) / 2 = 1.85.
     */
    public static final Cube[] CUBES = {
        new Cube(6, -2.98f, 4.27f, -2.98f, 2.98f, 8.23f, 2.98f, new float[] { 6f, 30f, 12f, 34f, 0f, 30f, 6f, 34f, 18f, 30f, 24f, 34f, 12f, 30f, 18f, 34f, 6f, 24f, 12f, 30f, 12f, 24f, 18f, 30f }, 0f, 0f, 0f, 0f, 0f, 0f, false),
        new Cube(6, -3.48f, 8.27f, -3.48f, 3.48f, 15.23f, 3.48f, new float[] { 7f, 7f, 14f, 14f, 0f, 7f, 7f, 14f, 21f, 7f, 28f, 14f, 14f, 7f, 21f, 14f, 7f, 0f, 14f, 7f, 14f, 0f, 21f, 7f }, 0f, 0f, 0f, 0f, 0f, 0f, false),
        new Cube(7, -1.48f, 18.27f, -1.48f, 1.48f, 20.23f, 1.48f, new float[] { 32f, 3f, 35f, 5f, 29f, 3f, 32f, 5f, 38f, 3f, 41f, 5f, 35f, 3f, 38f, 5f, 32f, 0f, 35f, 3f, 35f, 0f, 38f, 3f }, 0f, 0f, 0f, 0f, 0f, 0f, false),
        new Cube(7, -3.48f, 15.27f, -3.48f, 3.48f, 16.23f, 3.48f, new float[] { 7f, 22f, 14f, 23f, 0f, 22f, 7f, 23f, 21f, 22f, 28f, 23f, 14f, 22f, 21f, 23f, 7f, 15f, 14f, 22f, 14f, 15f, 21f, 22f }, 0f, 0f, 0f, 0f, 0f, 0f, false),
        new Cube(7, -2.98f, 16.27f, -2.98f, 2.98f, 18.23f, 2.98f, new float[] { 31f, 30f, 37f, 32f, 25f, 30f, 31f, 32f, 43f, 30f, 49f, 32f, 37f, 30f, 43f, 32f, 31f, 24f, 37f, 30f, 37f, 24f, 43f, 30f }, 0f, 0f, 0f, 0f, 0f, 0f, false),
        new Cube(1, -4.48f, 0.47f, -4.48f, 4.48f, 4.43f, 4.48f, new float[] { 9f, 54f, 18f, 58f, 0f, 54f, 9f, 58f, 27f, 54f, 36f, 58f, 18f, 54f, 27f, 58f, 9f, 45f, 18f, 54f, 18f, 45f, 27f, 54f }, 0f, 0f, 0f, 0f, 0f, 0f, false),
        new Cube(0, -6.33f, 0.02f, -6.33f, 6.33f, 3.68f, 6.33f, new float[] { 40f, 17f, 52f, 20f, 28f, 17f, 40f, 20f, 64f, 17f, 76f, 20f, 52f, 17f, 64f, 20f, 40f, 5f, 52f, 17f, 52f, 5f, 64f, 17f }, 0f, 0f, 0f, 0f, 0f, 0f, false),
        new Cube(0, -4.48f, 0.72f, -6.28f, 4.48f, 2.68f, -6.32f, new float[] { 22f, 20f, 31f, 22f, 22f, 20f, 22f, 22f, 31f, 20f, 40f, 22f, 31f, 20f, 31f, 22f, 22f, 20f, 31f, 20f, 31f, 20f, 40f, 20f }, 0f, 0f, 0f, 0f, 0f, 0f, true),
        new Cube(2, -5.63f, 1.0243f, -7.1849f, -4.87f, 2.7843f, -5.4248f, new float[] { 23f, 2f, 24f, 4f, 21f, 2f, 23f, 4f, 26f, 2f, 27f, 4f, 24f, 2f, 26f, 4f, 23f, 0f, 24f, 2f, 24f, 0f, 25f, 2f }, 0f, 0f, 0f, 0f, 0f, 0f, false),
        new Cube(0, -5.98f, 0.67f, -6.63f, -4.52f, 3.13f, -4.17f, new float[] { 20f, 25f, 21f, 27f, 18f, 25f, 20f, 27f, 23f, 25f, 24f, 27f, 21f, 25f, 23f, 27f, 20f, 23f, 21f, 25f, 21f, 23f, 22f, 25f }, 0f, 0f, 0f, 0f, 0f, 0f, false),
        new Cube(3, -3.28f, 1.47f, -6.36f, -2.52f, 2.23f, -5.6f, new float[] { 3f, 2f, 4f, 3f, 2f, 2f, 3f, 3f, 5f, 2f, 6f, 3f, 4f, 2f, 5f, 3f, 3f, 1f, 4f, 2f, 4f, 1f, 5f, 2f }, 0f, 0f, -45f, -2.9f, 1.85f, -5.88f, false),
        new Cube(4, -0.43f, 1.47f, -6.36f, 0.33f, 2.23f, -5.6f, new float[] { 1f, 4f, 2f, 5f, 0f, 4f, 1f, 5f, 3f, 4f, 4f, 5f, 2f, 4f, 3f, 5f, 1f, 3f, 2f, 4f, 2f, 3f, 3f, 4f }, 0f, 0f, -45f, -0.05f, 1.85f, -5.88f, false),
        new Cube(5, 2.52f, 1.47f, -6.36f, 3.28f, 2.23f, -5.6f, new float[] { 1f, 6f, 2f, 7f, 0f, 6f, 1f, 7f, 3f, 6f, 4f, 7f, 2f, 6f, 3f, 7f, 1f, 5f, 2f, 6f, 2f, 5f, 3f, 6f }, 0f, 0f, -45f, 2.9f, 1.85f, -5.88f, false),
        new Cube(0, -5.58f, 1.0743f, -6.7848f, -4.92f, 2.7343f, -6.1248f, new float[] { 1f, 15f, 2f, 17f, 0f, 15f, 1f, 17f, 3f, 15f, 4f, 17f, 2f, 15f, 3f, 17f, 1f, 14f, 2f, 15f, 2f, 14f, 3f, 15f }, 0f, 0f, 0f, 0f, 0f, 0f, true)
    };
}

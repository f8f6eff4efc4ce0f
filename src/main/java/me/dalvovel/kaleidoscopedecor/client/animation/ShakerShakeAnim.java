/*
 * Stores keyframed animation clips as Profile records of parallel time and value arrays, and
 * evaluates any channel of a profile at a clip time by piecewise-linear interpolation. Every
 * channel getter goes through sampleOr, which returns a per-channel default (0, or 1 for y scale)
 * when the profile has no keys for that track. Otherwise it calls sample, which holds the first or
 * last key outside the keyed range and interpolates between the bracketing pair inside it. The
 * three toss profiles are reachable by variant index through ALL and of, while POUR2 stands alone
 * with its own length and moment constants. The button getters also clamp time so the button keeps
 * its pressed pose until release is requested. All data is static and there is no per-call state,
 * so the methods can be called in any order.
 */
package me.dalvovel.kaleidoscopedecor.client.animation;

public final class ShakerShakeAnim
{
    /**
     * All members are static; the private constructor keeps the class from being instantiated.
     */
    private ShakerShakeAnim() { }

    /** One timeline profile: per-channel keyframe arrays (times ascending). */
    public record Profile(String id,
                          float[] shakerT, float[] shakerX, float[] shakerY,
                          float[] rotT, float[] rotX,
                          float[] pusherT, float[] pusherX, float[] pusherY,
                          float[] pusherRotT, float[] pusherRotZ,
                          float[] buttonT, float[] buttonY, float[] buttonZ,
                          float[] rotYT, float[] rotYV,
                          float[] scaleT, float[] scaleY,
                          float[] lidT, float[] lidRotY, float[] lidPosY,
                          float[] posZT, float[] posZV,
                          float[] rotZT, float[] rotZV)
    {
        // Shorter constructor: every extended track gets no keys, so its sampler
        // returns that track's fallback value.
        public Profile(String id,
                float[] shakerT, float[] shakerX, float[] shakerY, float[] rotT, float[] rotX,
                float[] pusherT, float[] pusherX, float[] pusherY, float[] pusherRotT, float[] pusherRotZ,
                float[] buttonT, float[] buttonY, float[] buttonZ)
        {
            // Arguments pass by position, so the eleven NONE values fill rotYT through rotZV in
            // declaration order. The extended getters then return their fallbacks, for example
            // shakerScaleY gives 1.0 for TOSS and TOSS2.
            this(id, shakerT, shakerX, shakerY, rotT, rotX, pusherT, pusherX, pusherY,
                    pusherRotT, pusherRotZ, buttonT, buttonY, buttonZ,
                    NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE);
        }
    }

    /**
     * Sits above the profile constants because static fields initialise in textual order, so the
     * short constructor and TOSS3 and POUR2 receive this array when they are built.
     */
    private static final float[] NONE = new float[0];

    /**
     * Interpolate the value for {@code t} from PARALLEL keyframe arrays; 0 when there are no keys.
     */
    public static float sample(float[] times, float[] values, float t)
    {
        // Precondition: times must be ascending and values at least as long as times, or indexing
        // values throws ArrayIndexOutOfBoundsException. An empty track yields 0 here, so a channel
        // that needs a different default has to go through sampleOr.
        if (times == null || times.length == 0) return 0.0F;

        // Before the first key -> hold the first value.
        if (t <= times[0]) return values[0];

        int lastKey = times.length - 1;
        // At or beyond the last key -> hold the final value (the rest pose).
        if (t >= times[lastKey]) return values[lastKey];

        // Otherwise find bracketing keys and interpolate linearly.
        for (int i = 0; i < lastKey; i++)
        {
            // With ascending times and t strictly inside the keyed range, the linear scan stops at
            // the first pair that brackets t. When t equals an interior key, the earlier pair
            // matches with alpha 1 and returns that key's own value.
            float t0 = times[i];
            float t1 = times[i + 1];
            if (t >= t0 && t <= t1)
            {
                float span = t1 - t0;
                // Coincident keys -> no interpolation, take the earlier value (avoids dividing by zero).
                float alpha = (span <= 1.0E-6F) ? 0.0F : (t - t0) / span;
                // Example: TOSS shaker y at t=0.2 lies between the keys 0.16667 (5.5) and 0.29167
                // (12.0). Alpha is 0.0333/0.125 ≈ 0.267, which gives 5.5 + 6.5·0.267 ≈ 7.23.
                return values[i] + (values[i + 1] - values[i]) * alpha;
            }
        }
        // Reached only when no pair brackets t. That happens when the times are not ascending, or
        // when t is NaN, since every comparison with NaN is false; the final value is then held.
        return values[lastKey];
    }

    /** Sample or return {@code fallback} for a track the profile does not define. */
    public static float sampleOr(float[] times, float[] values, float t, float fallback)
    {
        // Only times is tested, so whether a track is missing depends on its time array alone. A
        // non-empty time array still needs a values array of matching length.
        if (times == null || times.length == 0) return fallback;
        return sample(times, values, t);
    }

    /**
     * Button-push depth; unless releasing, time is held at 0.4 so the button stays pressed.
     */
    public static float buttonY(Profile p, float t, boolean release)
    {
        // On release, time runs on past the hold, so the button returns to rest. Example: TOSS at
        // t=0.9 falls between the keys 0.83333 and 1.0 with alpha 0.4, so y is -0.2296·0.6 ≈
        // -0.138.
        if (release) return sample(p.buttonT(), p.buttonY(), Math.max(0.0833F, t));
        // Time is clamped to [0.0833, 0.4]. For the toss profiles that range lies almost entirely
        // inside the flat 0.08333–0.83333 stretch. The lower bound is just short of that key, so
        // alpha is about 0.9996 and y is about -0.2295 even at t=0, meaning the button starts
        // effectively pressed.
        return sample(p.buttonT(), p.buttonY(), Math.max(0.0833F, Math.min(t, 0.4F)));
    }

    public static float buttonZ(Profile p, float t, boolean release)
    {
        if (release) return sample(p.buttonT(), p.buttonZ(), Math.max(0.0833F, t));
        // The same clamp applies to z, but the held value is flat only where the profile's keys
        // are flat. For POUR2 at t=0.4, the keys 0 and 1.125 give alpha ≈ 0.356 and a z of about
        // 0.146.
        return sample(p.buttonT(), p.buttonZ(), Math.max(0.0833F, Math.min(t, 0.4F)));
    }

    /** Toss variant 0: a full backward flip of the shaker. */
    public static final Profile TOSS = new Profile("toss",
            // shaker.position.x
            new float[]{0.0F, 0.125F, 0.16667F, 0.29167F, 0.41667F, 0.58333F, 0.66667F, 0.75F},
            new float[]{0.0F, 0.0F, 0.0F, -1.0F, -0.5F, 0.0F, 0.0F, 0.0F},
            // shaker.position.y
            new float[]{0.0F, 3.0F, 5.5F, 12.0F, 20.0F, 14.0F, 6.0F, 0.0F},
            // shaker.rotation.x
            new float[]{0.0F, 0.16667F, 0.29167F, 0.41667F, 0.54167F, 0.66667F, 0.75F},
            new float[]{0.0F, -22.5F, -90.0F, -180.0F, -270.0F, -337.5F, -360.0F},
            // pusher.position.x
            new float[]{0.0F, 0.08333F, 0.125F, 0.16667F, 0.29167F, 0.41667F, 0.75F},
            new float[]{0.0F, -0.5F, -0.5F, -0.5F, 0.0F, 0.0F, 0.0F},
            // pusher.position.y
            new float[]{0.0F, 1.0F, 3.0F, 2.0F, 1.0F, 0.0F, 0.0F},
            // pusher.rotation.z
            new float[]{0.0F, 0.08333F, 0.125F, 0.25F, 0.33333F, 0.5F},
            new float[]{0.0F, 2.5F, -15.0F, 0.0F, 7.5F, 0.0F},
            // pushButton.position.y / z
            new float[]{0.0F, 0.08333F, 0.83333F, 1.0F},
            new float[]{0.0F, -0.22961006F, -0.22961006F, 0.0F},
            new float[]{0.0F, 0.5543277F, 0.5543277F, 0.0F});

    /** Toss variant 1: a side-to-side rocking toss. */
    public static final Profile TOSS2 = new Profile("toss2",
            // shaker.position.x
            new float[]{0.0F, 0.125F, 0.20833F, 0.375F, 0.45833F, 0.58333F, 0.70833F},
            new float[]{0.0F, -2.0F, -2.0F, 1.0F, 2.0F, 0.0F, 0.0F},
            // shaker.position.y
            new float[]{0.0F, 4.0F, 1.0F, 5.0F, 1.0F, 4.0F, 0.0F},
            // shaker.rotation.x (ends back at 0)
            new float[]{0.0F, 0.125F, 0.20833F, 0.33333F, 0.45833F, 0.625F, 0.70833F},
            new float[]{0.0F, 12.5F, -5.0F, -12.5F, 5.0F, 10.0F, 0.0F},
            // pusher.position.x
            new float[]{0.0F, 0.04167F, 0.125F, 0.16667F, 0.33333F, 0.45833F, 0.5F, 0.625F},
            new float[]{0.0F, 0.13F, 0.5F, -1.0F, 0.0F, 0.0F, 0.5F, 0.0F},
            // pusher.position.y
            new float[]{0.0F, 1.25F, 1.0F, 1.0F, 0.5F, 0.0F, 1.75F, 0.0F},
            // pusher.rotation.z
            new float[]{0.0F, 0.04167F, 0.125F, 0.16667F, 0.33333F, 0.45833F, 0.5F, 0.625F},
            new float[]{0.0F, 7.5F, 7.5F, -10.0F, 5.0F, 10.0F, 12.5F, 0.0F},
            // pushButton.position.y / z
            new float[]{0.0F, 0.08333F, 0.83333F, 1.0F},
            new float[]{0.0F, -0.22961006F, -0.22961006F, 0.0F},
            new float[]{0.0F, 0.5543277F, 0.5543277F, 0.0F});

    /** Toss variant 2: a spin about y with a squash while the lid pops open and shut. */
    public static final Profile TOSS3 = new Profile("toss3",
            // shaker.position — stays put
            new float[]{0.0F, 0.75F}, new float[]{0.0F, 0.0F},        // x
            new float[]{0.0F, 0.0F},                                   // y
            // shaker.rotation.x — stays 0
            new float[]{0.0F, 0.75F}, new float[]{0.0F, 0.0F},
            // pusher.position — stays put
            new float[]{0.0F, 0.75F}, new float[]{0.0F, 0.0F},
            new float[]{0.0F, 0.0F},
            // pusher.rotation.z — stays 0
            new float[]{0.0F, 0.75F}, new float[]{0.0F, 0.0F},
            // pushButton.position.y / z
            new float[]{0.0F, 0.08333F, 0.83333F, 1.0F},
            new float[]{0.0F, 0.0F, 0.0F, 0.0F},
            new float[]{0.0F, 0.41F, 0.41F, 0.0F},
            // shaker.rotation.y — one and a quarter turns
            new float[]{0.0F, 0.75F}, new float[]{0.0F, 450.0F},
            // shaker.scale.y — squash and stretch
            new float[]{0.0F, 0.16667F, 0.375F, 0.58333F, 0.75F},
            new float[]{1.0F, 0.7F, 1.2F, 0.7F, 1.0F},
            // lid rotation.y / position.y — opens mid-clip, closed again at the end
            new float[]{0.0F, 0.375F, 0.75F},
            new float[]{0.0F, 22.5F, 0.0F},
            new float[]{0.0F, 2.0F, 0.0F},
            // shaker.position.z — no keys
            NONE, NONE,
            // shaker.rotation.z — no keys
            NONE, NONE);

    /** The pour: the shaker is raised, tipped over and held at -90 degrees. */
    public static final Profile POUR2 = new Profile("pour2",
            // shaker.position.x
            new float[]{0.0F, 0.08333F, 0.20833F, 0.29167F, 0.375F, 0.5F, 0.54167F, 0.58333F, 0.70833F, 0.79167F,
                    0.83333F, 0.875F, 0.91667F, 0.95833F, 1.04167F, 1.16667F, 1.25F},
            new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.5F, -0.5F, 0.0F,
                    0.0F, 0.0F},
            // shaker.position.y
            new float[]{0.0F, 1.0F, 11.8F, 16.0F, 15.0F, 6.0F, 11.0F, 12.33F, 9.0F, 1.5F, 1.5F, 1.5F, 1.0F, 0.5F, 0.5F,
                    0.0F, 0.0F},
            // shaker.rotation.x
            new float[]{0.0F, 0.08333F, 0.20833F, 0.29167F, 0.375F, 0.5F, 0.54167F, 0.58333F, 0.66667F, 0.75F, 0.83333F,
                    0.91667F, 1.0F, 1.04167F, 1.16667F, 1.25F},
            new float[]{0.0F, 10.0F, 37.5F, 52.5F, 62.5F, 80.0F, 70.4378F, 34.1354F, -15.6125F, -37.4521F, -58.6016F,
                    -95.0F, -90.0F, -90.0F, -90.0F, -90.0F},
            // pusher.position.x
            new float[]{0.0F, 0.08333F, 0.125F, 0.33333F},
            new float[]{0.0F, 0.0F, 0.0F, 0.0F},
            // pusher.position.y
            new float[]{0.0F, 0.75F, 2.5F, 0.0F},
            // pusher.rotation.z
            new float[]{0.0F, 0.08333F, 0.125F, 0.33333F},
            new float[]{0.0F, 7.5F, 12.5F, 0.0F},
            // pushButton.position.y / z
            new float[]{0.0F, 1.125F, 1.25F},
            new float[]{0.0F, 0.0F, 0.0F},
            new float[]{0.0F, 0.41F, 0.0F},
            // shaker.rotation.y
            new float[]{0.0F, 0.08333F, 0.20833F, 0.29167F, 0.375F, 0.5F, 0.54167F, 0.58333F, 0.66667F, 0.75F, 0.83333F,
                    0.91667F, 1.0F, 1.04167F, 1.16667F, 1.25F},
            new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 4.2453F, 16.7656F, 36.4649F, 45.9736F, 62.9096F, 77.4999F,
                    90.0F, 82.5F, 90.0F, 90.0F},
            // shaker.scale.y — no keys
            NONE, NONE,
            // lid — no keys
            NONE, NONE, NONE,
            // shaker.position.z
            new float[]{0.0F, 0.08333F, 0.20833F, 0.29167F, 0.375F, 0.5F, 0.54167F, 0.58333F, 0.70833F, 0.79167F,
                    0.83333F, 0.875F, 0.91667F, 0.95833F, 1.04167F, 1.16667F, 1.25F},
            new float[]{0.0F, 0.0F, 1.4F, 4.0F, 8.0F, 10.0F, 7.5F, 4.72F, 1.67F, -0.25F, -1.0F, -1.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F},
            // shaker.rotation.z
            new float[]{0.0F, 0.08333F, 0.20833F, 0.29167F, 0.375F, 0.5F, 0.54167F, 0.58333F, 0.66667F, 0.75F, 0.83333F,
                    0.91667F, 1.0F, 1.04167F, 1.16667F, 1.25F},
            new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 11.7679F, 11.0653F, -9.4298F, -28.8447F, -59.6789F,
                    -89.9999F, -90.0F, -90.0F, -90.0F, -90.0F});

    /** Length of the pour clip. */
    public static final float POUR_LENGTH = 1.25F;

    /**
     * At 0.5, POUR2 has keys of 80 degrees on x rotation, 6.0 on y position and 10.0 on z
     * position, the peak of its z track.
     */
    public static final float POUR_MOMENT = 0.5F;            // moment within the pour clip

    /** The toss profiles in variant order (index 0/1/2). */
    public static final Profile[] ALL = {TOSS, TOSS2, TOSS3};

    /** The profile behind a variant index; out-of-range falls back to TOSS. */
    public static Profile of(int variant)
    {
        // Any index outside 0..2, including negatives, maps to TOSS. For example, of(3) and of(-1)
        // both return TOSS.
        return (variant >= 0 && variant < ALL.length) ? ALL[variant] : TOSS;
    }

    public static int count()
    {
        // Returns 3, so any index in 0..count()-1 passed to of selects a distinct profile.
        return ALL.length;
    }

    /**
     * Equals the last button key time (1.0) in all three toss profiles, after which sample holds
     * the button at rest.
     */
    public static final float TOSS_LENGTH = 1.0F;

    /**
     * Matches the last shaker key time of TOSS and TOSS3. Past this point sample holds those
     * channels at their final values; TOSS2's shaker tracks already end at 0.70833.
     */
    public static final float TOSS_CUTOFF = 0.75F;

    public static float shakerX(Profile p, float t)
    {
        // x and y share shakerT, so both value arrays must be as long as that time array. The same
        // holds for the pusher and lid pairs.
        return sampleOr(p.shakerT(), p.shakerX(), t, 0.0F);
    }

    public static float shakerY(Profile p, float t)
    {
        return sampleOr(p.shakerT(), p.shakerY(), t, 0.0F);
    }

    public static float shakerZ(Profile p, float t)
    {
        // Among these profiles only POUR2 keys z position; every other profile returns 0.
        return sampleOr(p.posZT(), p.posZV(), t, 0.0F);
    }

    public static float shakerRotX(Profile p, float t)
    {
        return sampleOr(p.rotT(), p.rotX(), t, 0.0F);
    }

    public static float shakerRotY(Profile p, float t)
    {
        // Example: TOSS3 keys 0 and 450 degrees over 0–0.75, so t=0.375 gives 225 degrees.
        return sampleOr(p.rotYT(), p.rotYV(), t, 0.0F);
    }

    public static float shakerRotZ(Profile p, float t)
    {
        // Keyed only in POUR2, where it settles at -90 degrees from t=1.0 onward.
        return sampleOr(p.rotZT(), p.rotZV(), t, 0.0F);
    }

    /** Y scale; 1 when the profile has no scale keys. */
    public static float shakerScaleY(Profile p, float t)
    {
        // The fallback is 1 rather than 0 because a zero y scale would flatten the shaker for the
        // profiles that define no scale keys.
        return sampleOr(p.scaleT(), p.scaleY(), t, 1.0F);
    }

    public static float lidRotY(Profile p, float t)
    {
        // Keyed only in TOSS3, where the lid peaks at 22.5 degrees at t=0.375 and is back at 0 by
        // 0.75.
        return sampleOr(p.lidT(), p.lidRotY(), t, 0.0F);
    }

    public static float lidPosY(Profile p, float t)
    {
        return sampleOr(p.lidT(), p.lidPosY(), t, 0.0F);
    }

    public static float pusherX(Profile p, float t)
    {
        // pusherX and pusherY share pusherT, while z rotation uses its own pusherRotT, so the two
        // pusher rotation arrays must match each other in length.
        return sampleOr(p.pusherT(), p.pusherX(), t, 0.0F);
    }

    public static float pusherY(Profile p, float t)
    {
        return sampleOr(p.pusherT(), p.pusherY(), t, 0.0F);
    }

    public static float pusherRotZ(Profile p, float t)
    {
        // Example: TOSS pusher rotation at t=0.1 falls between the keys 0.08333 (2.5) and 0.125
        // (-15.0). Alpha is 0.4, so the value is 2.5 − 17.5·0.4 = -4.5.
        return sampleOr(p.pusherRotT(), p.pusherRotZ(), t, 0.0F);
    }
}

/*
 * Stand-in for the maker's dynamic-animation library: a damped spring of unit mass,
 * x'' = -stiffness * (x - end) - damping * x', solved in closed form.
 */
package com.hihonor.dynamicanimation;

public class SpringModel extends AnimationModel {
    /** Default value threshold, as a share of the distance travelled. */
    public static final float DEFAULT_VALUE_THRESHOLD = 0.001f;

    private final float stiffness;

    private final float damping;

    private float endPosition;

    public SpringModel(float stiffness, float damping, float valueThreshold) {
        this.stiffness = stiffness;
        this.damping = damping;
        setValueThreshold(valueThreshold);
    }

    /** The damping ratio, when positive, sets the damping to that share of critical damping. */
    public SpringModel(float stiffness, float damping, float valueThreshold, float dampingRatio) {
        this(stiffness, dampingRatio > 0 ? dampingRatio * 2f * (float) Math.sqrt(stiffness) : damping,
            valueThreshold);
    }

    public SpringModel snap(float position) {
        startPosition = position;
        startVelocity = 0;
        changed();
        return this;
    }

    /**
     * Sets where the spring settles. A time of 0 or more restarts the motion from the state it had
     * at that time; a negative time keeps the start position.
     */
    public SpringModel setEndPosition(float end, float velocity, float time) {
        if (time >= 0) {
            startPosition = getPosition(time);
        }
        startVelocity = velocity;
        endPosition = end;
        changed();
        return this;
    }

    @Override
    public float getEndPosition() {
        return endPosition;
    }

    @Override
    public float getPosition(float time) {
        return endPosition + (float) displacement(time)[0];
    }

    @Override
    public float getVelocity(float time) {
        return (float) displacement(time)[1];
    }

    @Override
    public float getAcceleration(float time) {
        double[] state = displacement(time);
        return (float) (-stiffness * state[0] - damping * state[1]);
    }

    /** Position at the first turning point of the motion (where the velocity first reaches 0). */
    public float getFirstExtremumX() {
        float initial = getVelocity(0);
        for (float ms = 1; ms < 20000f; ms++) {
            float velocity = getVelocity(ms / 1000f);
            if (velocity == 0 || Math.signum(velocity) != Math.signum(initial)) {
                return getPosition(ms / 1000f);
            }
        }
        return getPosition(0);
    }

    /** Displacement from the end and velocity at a time in seconds. */
    private double[] displacement(float time) {
        double u0 = startPosition - endPosition;
        double v0 = startVelocity;
        double omega = Math.sqrt(stiffness);
        double zeta = damping / (2 * omega);
        if (zeta < 1) {
            double omegaD = omega * Math.sqrt(1 - zeta * zeta);
            double a = u0;
            double b = (v0 + zeta * omega * u0) / omegaD;
            double decay = Math.exp(-zeta * omega * time);
            double cos = Math.cos(omegaD * time);
            double sin = Math.sin(omegaD * time);
            double u = decay * (a * cos + b * sin);
            double v = decay * ((b * omegaD - zeta * omega * a) * cos - (a * omegaD + zeta * omega * b) * sin);
            return new double[] {u, v};
        } else if (zeta == 1) {
            double a = u0;
            double b = v0 + omega * u0;
            double decay = Math.exp(-omega * time);
            return new double[] {(a + b * time) * decay, (b - omega * (a + b * time)) * decay};
        } else {
            double root = Math.sqrt(zeta * zeta - 1);
            double r1 = -omega * (zeta - root);
            double r2 = -omega * (zeta + root);
            double c2 = (v0 - r1 * u0) / (r2 - r1);
            double c1 = u0 - c2;
            double e1 = Math.exp(r1 * time);
            double e2 = Math.exp(r2 * time);
            return new double[] {c1 * e1 + c2 * e2, c1 * r1 * e1 + c2 * r2 * e2};
        }
    }
}

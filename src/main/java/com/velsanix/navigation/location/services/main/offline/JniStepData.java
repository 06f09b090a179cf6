/*
 * Carries one set of step values as public fields. The seven-argument constructor copies each
 * argument into its matching field, and the empty constructor leaves them all at zero.
 * LocationEvaluator.jniGetStepData declares it as its return type.
 */
package com.velsanix.navigation.location.services.main.offline;

public class JniStepData {
    public JniStepData(int step_num, double frequency, double v, double step_length, int move_direction, double angle_yaw, double angle_no_mag) {
        this.step_num_ = step_num;
        this.frequency_ = frequency;
        this.v_ = v;
        this.step_length_ = step_length;
        this.move_direction_ = move_direction;
        this.angle_yaw_ = angle_yaw;
        this.angle_no_mag_ = angle_no_mag;
    }

    public JniStepData() {

    }
    public int step_num_;
    public double frequency_;
    public double v_;
    public double step_length_;
    public int move_direction_;
    public double angle_yaw_;
    public double angle_no_mag_;
}

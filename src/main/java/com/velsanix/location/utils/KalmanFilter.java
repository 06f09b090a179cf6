package com.velsanix.location.utils;

/**
 * Linear Kalman filter; callers set F, H, Q, R and the initial x and P before use, with sizes n by
 * n, m by n, n by n, m by m, n by 1 and n by n.
 */
public class KalmanFilter {

    // order of the state vector
    private final int n;

    // order of the measurement vector
    private final int m;

    // transition matrix
    public Matrix F;

    // measurement matrix
    public      Matrix H;

    // process noise covariance
    public      Matrix Q;

    // measurement noise covariance
    public      Matrix R;

    // state vector
    public      Matrix x;

    // covariance matrix
    public      Matrix P;

    // Kalman gain
    private Matrix K;

    private Matrix I;

    private Matrix temp1;
    private Matrix temp2;
    private Matrix temp3;

    public KalmanFilter(int n, int m) {
        this.n = n;
        this.m = m;
        F = new Matrix(n, n);
        H = new Matrix(m, n);
        Q = new Matrix(n, n);
        R = new Matrix(m, m);
        x = new Matrix(n, 1);
        P = new Matrix(n, n);
        K = new Matrix(n, m);

        I = Matrix.eye(n);

        temp1 = new Matrix(n, n);
        temp2 = new Matrix(m, n);
        temp3 = new Matrix(m, m);
    }

    /**
     * Time update; must run before each update so x and P reflect the current step.
     */
    public void predict() {
        // x = Fx
        x = F.mult(x);

        // P = FPF' + Q
        temp1 = F.mult(P);
        P = temp1.mult(F.transpose()).plus(Q);
    }

    /**
     * z must be an m by 1 column. temp3 is the innovation covariance HPH'+R and has to be
     * invertible, so R should not be all zero.
     */
    public void update(Matrix z) {
        // y = z - Hx
        Matrix y;
        temp2 = H.mult(P);
        temp3 = temp2.mult(H.transpose()).plus(R);

        // K = PH'(HPH' + R)^-1
        K = P.mult(H.transpose()).mult(temp3.inverse());

        // temp1 is reused here only as scratch; it is overwritten again before its next read.
        y = temp1 = (z.minus(H.mult(x)));
        x = x.plus(K.mult(y));

        // P = (I-kH)P = P - KHP
        temp1 = (I.minus(K.mult(H)));
        P = temp1.mult(P);
    }

}

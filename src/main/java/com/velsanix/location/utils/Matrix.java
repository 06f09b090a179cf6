/*
 * Provides dense double matrices for KalmanFilter. Each operation returns a new Matrix and leaves
 * its operands unchanged, and callers fill in values through data. Shapes are not checked, so
 * callers keep them conformable.
 */
package com.velsanix.location.utils;

/**
 * Dense matrix of doubles for KalmanFilter: product, sum, difference, transpose and inverse.
 */
public class Matrix {
    final int rows;
    final int cols;
    /**
     * data[i][j] is row i, column j; only the reference is final, so its cells can be written.
     */
    public final double[][] data;

    public Matrix(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        this.data = new double[rows][cols];
    }

    public static Matrix eye(int n) {
        Matrix m = new Matrix(n, n);
        for (int i = 0; i < n; i++) {
            m.data[i][i] = 1;
        }
        return m;
    }

    /**
     * A rows x cols matrix times a b.rows x b.cols matrix gives rows x b.cols; the inner loop runs
     * over this matrix's cols, which must equal b.rows.
     */
    public Matrix mult(Matrix b) {
        Matrix r = new Matrix(rows, b.cols);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < b.cols; j++) {
                double s = 0;
                for (int k = 0; k < cols; k++) {
                    s += data[i][k] * b.data[k][j];
                }
                r.data[i][j] = s;
            }
        }
        return r;
    }

    public Matrix plus(Matrix b) {
        Matrix r = new Matrix(rows, cols);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                r.data[i][j] = data[i][j] + b.data[i][j];
            }
        }
        return r;
    }

    public Matrix minus(Matrix b) {
        Matrix r = new Matrix(rows, cols);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                r.data[i][j] = data[i][j] - b.data[i][j];
            }
        }
        return r;
    }

    public Matrix transpose() {
        Matrix r = new Matrix(cols, rows);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                r.data[j][i] = data[i][j];
            }
        }
        return r;
    }

    /** Gauss-Jordan inverse with partial pivoting; throws for a singular matrix. */
    public Matrix inverse() {
        // Only rows is read, so the matrix must be square.
        int n = rows;
        double[][] a = new double[n][2 * n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(data[i], 0, a[i], 0, n);
            a[i][n + i] = 1;
        }
        for (int c = 0; c < n; c++) {
            // For the pivot, the row at or below c with the largest absolute value in column c is
            // chosen; for [[1,2],[3,4]], column 0 picks row 1.
            int p = c;
            for (int r = c + 1; r < n; r++) {
                if (Math.abs(a[r][c]) > Math.abs(a[p][c])) {
                    p = r;
                }
            }
            if (Math.abs(a[p][c]) < 1e-12) {
                throw new ArithmeticException("singular matrix");
            }
            // Trace for [[1,2],[3,4]]: after the swap and division the top row is [1, 4/3 | 0,
            // 1/3], and elimination ends with [[-2,1],[1.5,-0.5]] on the right.
            double[] t = a[c]; a[c] = a[p]; a[p] = t;
            double d = a[c][c];
            for (int j = 0; j < 2 * n; j++) {
                a[c][j] /= d;
            }
            for (int r = 0; r < n; r++) {
                if (r != c && a[r][c] != 0) {
                    double f = a[r][c];
                    for (int j = 0; j < 2 * n; j++) {
                        a[r][j] -= f * a[c][j];
                    }
                }
            }
        }
        Matrix r = new Matrix(n, n);
        for (int i = 0; i < n; i++) {
            System.arraycopy(a[i], n, r.data[i], 0, n);
        }
        return r;
    }
}

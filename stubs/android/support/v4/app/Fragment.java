/*
 * Stand-in for the support-library Fragment type that arouter-compiler and arouter-api look up by name.
 * This app has no support-library fragments; androidx fragments are routed as they are.
 */
package android.support.v4.app;

import android.os.Bundle;

/**
 * Unlike the support-library Fragment, this only stores arguments: it has no getArguments, views
 * or lifecycle.
 */
public class Fragment {
    private Bundle arguments;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}

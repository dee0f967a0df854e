/* Stand-in for an outside SDK's ad activity that the native-ad factory starts by class (not in the tree): closes at once. */
package com.cbkjoy;

import android.app.Activity;
import android.os.Bundle;

public class ptcgke extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

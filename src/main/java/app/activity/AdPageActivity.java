/*
 * Activity whose onCreate only calls the platform and sets no content view.
 */
package app.activity;

import android.app.Activity;
import android.os.Bundle;

public class AdPageActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Shows the success layout and closes the screen when the relativeClose area is tapped.
 */
package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.branetra.onlybuy.R;

public class SuccessActivity extends Activity {

    @InjectView(R.id.relative_close)
    RelativeLayout relativeClose;
    @InjectView(R.id.image_success)
    ImageView imageSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success);
        // Runs after setContentView so that both views can be found in the inflated layout.
        ButterKnife.inject(this);
        relativeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns the user to the previous screen in the back stack.
                finish();
            }
        });

    }
}

/*
 * Activity that runs only the default onCreate, with no content view and no behaviour of its own.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.os.Bundle;

public class TxwyAdviewActivity extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}

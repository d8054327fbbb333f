/*
 * Spinner adapter whose items are plain strings, built on AbstractSpinerAdapter.
 */
package com.soldevel.passport.model;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>
{
    public NormalSpinerAdapter(Context context)
    {
        super(context);
    }
}

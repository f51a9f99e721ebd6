package com.sydanor.pdf;

import android.content.Context;

/**
 * The viewer's resources, looked up by type and name.
 */
public class SPResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

package com.telveza.ads.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils
{
    public static int dpToPx(final int dp, final Context context) {
        // The result is rounded. For example, 10 dp at density 1.5 gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}

// Stand-in for MPAndroidChart's colour palettes (no registry here serves the library).
// Plain colours chosen here, not the library's.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] MATERIAL_COLORS = {
            0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA
    };
}

// Stand-in for SuperTextView (com.allen.library, not served): shape settings read from a layout.
package com.allen.library.data;

public class AttributeSetData {
    public boolean showShadow = false;
    public int shadowColor = 0x33000000;
    public float shadowRadius = 0f;
    public float cornersRadius = 0f;
    public int solidColor = 0;
    public int strokeColor = 0;
    public int strokeWidth = 0;
}

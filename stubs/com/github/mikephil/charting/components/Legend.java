// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), holding only what the project calls.
package com.github.mikephil.charting.components;

/**
 * The chart legend. The project only switches it off, so it holds the shared component settings.
 */
public class Legend extends ComponentBase {

    public Legend() {
        super();
    }
}

// Stand-in for MPAndroidChart 3.1.0's Legend (com.github.PhilJay:MPAndroidChart is served by no
// registry): the labels of the lines under the chart, each after a small form in the line's colour.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE, SQUARE, LINE
    }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}

package com.lormevio.qq.ui.fragment.group_meaasge.rob;

/**
 * Receives what the player entered in BetDialog.
 */
public interface RobBetView {

    /**
     * amount is the money entered; type is the room status the dialog was opened in (2 rob the
     * banker, 3 bet).
     */
    void onSubmit(String amount, int type);
}

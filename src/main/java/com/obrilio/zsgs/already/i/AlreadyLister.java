package com.obrilio.zsgs.already.i;

import com.obrilio.zsgs.weigt.AlreadyView;

/**
 * Told when a closed business-type row is clicked.
 */
public interface AlreadyLister {

    void viewClick(AlreadyView view, String busiType);
}

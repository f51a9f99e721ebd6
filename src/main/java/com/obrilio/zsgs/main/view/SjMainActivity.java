package com.obrilio.zsgs.main.view;

/**
 * The main screen when the app runs outside app mode (GsConfig.isApp false).
 */
public class SjMainActivity extends MainActivity {
}

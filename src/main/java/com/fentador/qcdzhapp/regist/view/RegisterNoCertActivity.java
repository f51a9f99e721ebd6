package com.fentador.qcdzhapp.regist.view;

/**
 * Registration without recognising an ID document: the same real-name form.
 */
public class RegisterNoCertActivity extends RegisterActivity {
}

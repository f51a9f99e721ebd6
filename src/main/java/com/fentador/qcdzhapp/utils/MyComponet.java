package com.fentador.qcdzhapp.utils;

import androidx.databinding.DataBindingComponent;

/**
 * The data-binding component of the app's layouts; they use no binding adapters of their own.
 */
public class MyComponet implements DataBindingComponent {
}

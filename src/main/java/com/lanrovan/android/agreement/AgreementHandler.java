package com.lanrovan.android.agreement;

/**
 * Named only in the generated WaxDim list, which registers every class of this package.
 */
public class AgreementHandler {
}

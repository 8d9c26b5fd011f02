/*
 * Empty BusinessObject subclass with only a no-argument constructor and no state.
 */
package com.et.mini.models;

import com.library.basemodels.BusinessObject;

public class EUUserConsentModel extends BusinessObject {

    public EUUserConsentModel() {
    }

}

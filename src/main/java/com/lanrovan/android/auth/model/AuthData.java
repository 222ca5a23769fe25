/*
 * Mutable record: the overlay sets authStatus to authorized on this same object and then stores it
 * through AuthService.putAuth.
 */
package com.lanrovan.android.auth.model;

/**
 * One authorization: the status (AuthUtil.STATUS_*) and the bids it is asked for; id is the
 * requesting party, type the authorizing party.
 */
public class AuthData {
    public int authStatus;
    public String primaryId;
    public String primaryType;
    public String secondaryId;
    public String secondaryType;
}

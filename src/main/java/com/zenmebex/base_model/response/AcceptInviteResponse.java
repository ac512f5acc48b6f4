package com.zenmebex.base_model.response;

/**
 * The people lists as they stand after accepting an invite.
 */
public class AcceptInviteResponse extends ListPeoplesResponse {
}

package com.zenmebex.base_model.request;

/**
 * Location recording switch of the account, plus whether its stored history is to be deleted (1)
 * or kept (0). Callers set the public fields directly.
 */
public class UpdatePeopleHistoryParam {
    public int account_location_record_status;
    public int del_account_location_history;
}

package com.zenmebex.base_model.response;

/**
 * The people lists as they stand after removing a guardian.
 */
public class DelGuardianResponse extends ListPeoplesResponse {
}

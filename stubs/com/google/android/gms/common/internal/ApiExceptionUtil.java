// Stand-in for play-services-base's ApiExceptionUtil: turns a failed sign-in status into its
// exception. play-services-base itself would bring Google's sign-in classes, which the sign-in
// stand-ins replace.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class ApiExceptionUtil {
    public static ApiException fromStatus(Status status) {
        return new ApiException(status);
    }
}

/*
 * Stand-in for the Mapbox Maps SDK 9.2 (renderer not rebuilt): Expression, a style expression
 * kept as its operator and arguments (toString gives the style-spec JSON array), not evaluated.
 */
package com.mapbox.mapboxsdk.style.expressions;

import android.support.annotation.NonNull;

public class Expression {
    private final String operator;
    private final Object[] arguments;

    public Expression(@NonNull String operator, @NonNull Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression get(@NonNull String key) {
        return new Expression("get", key);
    }

    public static Expression coalesce(@NonNull Expression... input) {
        return new Expression("coalesce", (Object[]) input);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[\"").append(operator).append('"');
        for (Object argument : arguments) {
            builder.append(", ");
            builder.append(argument instanceof String ? "\"" + argument + "\"" : argument);
        }
        return builder.append(']').toString();
    }
}

/*
 * Exposes com.syroro.tools.DensityUtil under this package with nothing added.
 */
package com.mintegral.tools;

public class DensityUtil extends com.syroro.tools.DensityUtil {
}

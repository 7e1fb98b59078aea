/* Replacement for the vivo union SDK's network layer: the base of a parsed reply. */
package com.vivo.unionsdk.g;

public class f_2 {
}

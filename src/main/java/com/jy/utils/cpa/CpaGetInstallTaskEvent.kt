/*
 * Carries one integer code, zero by default; as a plain class, instances compare by identity.
 */
package com.jy.utils.cpa

class CpaGetInstallTaskEvent(val code: Int = 0)

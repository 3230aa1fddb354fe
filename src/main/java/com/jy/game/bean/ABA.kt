/*
 * Read-only record of an app's identity, developer, permission list and privacy policy URL.
 */
package com.jy.game.bean

data class ABA(
    val app_name: String,
    val app_version: String,
    val developer_name: String,
    val package_name: String,
    val permissions: List<Permission>,
    val privacy_policy_url: String
)

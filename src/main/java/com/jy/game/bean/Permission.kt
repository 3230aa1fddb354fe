package com.jy.game.bean

/**权限bean*/
data class Permission(
        val permission_desc: String,
        val permission_name: String
)

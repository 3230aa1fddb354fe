/*
 * Groups a profile, a sign amount and a task list; Gson reads the task_list key into taskItems.
 */
package com.jy.game.bean.common

import com.google.gson.annotations.SerializedName

data class TaskResp(
    @SerializedName("profile")    val profile: Profile,
    @SerializedName("sign_amount") val sign_amount: Int,
    @SerializedName("task_list") val taskItems: ArrayList<TaskItemResp>
)

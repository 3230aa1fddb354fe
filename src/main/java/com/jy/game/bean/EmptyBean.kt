/*
 * Declares a class that has no fields, constructor parameters or members.
 */
package com.jy.game.bean

class EmptyBean

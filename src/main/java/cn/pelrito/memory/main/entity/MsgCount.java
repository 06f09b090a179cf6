/*
 * Carries a single message count as an entity.
 */
package cn.pelrito.memory.main.entity;

import com.calvemex.common.base.entity.Entity;

public class MsgCount implements Entity {
    public int count;
}

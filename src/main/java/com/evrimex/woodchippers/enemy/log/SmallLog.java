/*
 * Log enemy built from the SMALL_LOG entry of Enemies.
 */
package com.evrimex.woodchippers.enemy.log;

import com.evrimex.woodchippers.data.Enemies;

public class SmallLog extends LogEnemy {

    public SmallLog(){
        super(Enemies.SMALL_LOG);
    }
}

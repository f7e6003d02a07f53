/*
 * Log enemy built from the STRONG_LOG entry of Enemies.
 */
package com.evrimex.woodchippers.enemy.log;

import com.evrimex.woodchippers.data.Enemies;

public class StrongLog extends LogEnemy {

    public StrongLog(){
        super(Enemies.STRONG_LOG);
    }
}

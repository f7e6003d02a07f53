/*
 * Log enemy built from the BASIC_LOG entry of Enemies.
 */
package com.evrimex.woodchippers.enemy.log;

import com.evrimex.woodchippers.data.Enemies;

public class BasicLog extends LogEnemy {

    public BasicLog(){
        super(Enemies.BASIC_LOG);
    }
}

/*
 * Target enemy built from the BASIC_TARGET entry of Enemies.
 */
package com.evrimex.woodchippers.enemy.target;

import com.evrimex.woodchippers.data.Enemies;

public class BasicTarget extends TargetEnemy {
    public BasicTarget(){
        super(Enemies.BASIC_TARGET);
    }
}

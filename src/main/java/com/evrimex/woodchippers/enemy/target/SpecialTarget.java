package com.evrimex.woodchippers.enemy.target;

import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.projectile.Projectile;

/**
 * Target that cannot burn and is damaged only by special projectiles.
 */
public class SpecialTarget extends TargetEnemy {

    public SpecialTarget(){
        super(Enemies.SPECIAL_TARGET);
        isFlammable = false;

    }

    @Override
    public void onHit(Projectile expl) {
        //We need to prevent regular projectiles from causing damage to the special target, so we
        //prevent their calling super
        if(expl.getType() == Projectile.Type.special){
            super.onHit(expl);
        }
    }
}

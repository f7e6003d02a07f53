/*
 * Holds the house's health, its capped bonus health, and the ammo pool. Healing beyond the maximum
 * spills into bonus health. Damage is divided by the shield upgrade, then taken from bonus health
 * before regular health. Each projectile spends ammo unless infinite ammo is set. totalAmmo counts
 * all ammo granted and is the denominator of the ammo percentage.
 */
package com.evrimex.woodchippers;

import android.content.Context;
import android.os.Vibrator;

import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.projectile.Projectile;

public class House {
	private final boolean allowVibrate;
	private final int maxHealth;
	private final int maxBonusHealth;
	private float totalAmmo;
	private float ammo;
	private int hhealth;
	private int bonusHealth;
	private float ammoPackBoost = 0f;
	private boolean infiniteAmmo;
	
	
	public House(int startAmmo) {
		allowVibrate = ObscuredSharedPreferences.INSTANCE.vibrateAllowed();
		// The start-health upgrade scales a base of 100; a multiplier of 0.5 gives 150 max health
		// and 7 max bonus health.
		maxHealth = (int)(100f * (1f 
				+ Upgrades.Values.CHARACTER_START_HEALTH.getMultiplier()));
		maxBonusHealth = maxHealth / 20;
		hhealth = maxHealth;
		bonusHealth = 0;
		totalAmmo = startAmmo;
		ammo = totalAmmo;
	}
	
	public void gainAmmo(double amount) {
		if (amount < 0)
			return;
		
		ammo += amount;
		totalAmmo += amount;
	}
	
	public int gainHealth(int hp) {
		if (hp <= 0) return hhealth;

		if (hhealth + hp > maxHealth) {
			// Example: at health 140 of 150, gaining 20 fills health to 150 and adds 10 to bonus
			// health, up to maxBonusHealth.
			int tempHP = hhealth + hp - maxHealth;
			hhealth = maxHealth;
			bonusHealth = (bonusHealth + tempHP > maxBonusHealth) ? maxBonusHealth : bonusHealth + tempHP;
		}
		else {
			hhealth += hp;
		}
		
		return hhealth;
	}
	
	public int getAmmo(Projectiles type) {return Projectile.ammo(type, ammo);}
	
	public float getAmmoPercent() {
		// restoreAmmo raises ammo without raising totalAmmo, so this value can go above 100.
		return (100f * ammo) / totalAmmo;
	}
	
	public int getBonusHealth() {
		return bonusHealth;
	}
	
	public int getHealth() {
		return hhealth;
	}
	
	public float getHealthPercent() {
		return (float)(100 * hhealth) / maxHealth;
	}
	
	public int getMaxBonusHealth() {
		return maxBonusHealth;
	}

	public int getMaxHealth() {
		return maxHealth;
	}
	
	public float getRawAmmo() {
		return ammo;
	}
	
	public float getTotalRawAmmo() {
		return totalAmmo;
	}
	
	public boolean isDead() {
		return (hhealth <= 0);
	}
	
	public void load(float newAmmo, float healthPercent, int bonus, float totalAmmo, boolean apUsed) {
		ammo = newAmmo;
		// Health is restored as a percentage, so a changed maximum rescales it.
		hhealth = (int) (maxHealth * healthPercent / 100);
		bonusHealth = bonus;
		this.totalAmmo = totalAmmo;
		// ammoPackBoost is set only by useAmmoPack on this instance; otherwise this adds zero.
		if (apUsed) this.gainAmmo(ammoPackBoost);
	}
	
	public void loseAmmo(Projectile projectile) {
		double spent = projectile.getAmmoMult();
		
		// With infinite ammo nothing is deducted, and the projectile is told it used zero.
		if (!infiniteAmmo) ammo -= spent;
		else spent = 0;
		
		projectile.setAmmoUsed(spent);
	}
	
	public int loseHealth(float damage) {
		if (damage <= 0) return hhealth;
		
		float shield = (1f + Upgrades.Values.CHARACTER_DAMAGE_SHIELD.getMultiplier());
		float reduced = damage / shield;
		// Any positive hit costs at least 1 point after shielding; for example, damage 3 with a
		// shield multiplier of 3 gives 0.75, which becomes 1.
		if (reduced < 1) reduced = 1;
		
		if (allowVibrate){
			Vibrator vibrator = (Vibrator) BeaverApp.getContext().getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(250);
		}
		
		float effective = ObscuredSharedPreferences.INSTANCE.godCheat() ? 0 : reduced; 
		
		// The compound subtraction truncates toward zero into the int; with bonus 5 and a hit of
		// 12.6, bonus becomes -7 and health drops by 7.
		bonusHealth -= effective;
		if (bonusHealth < 0) {
			hhealth += bonusHealth;
			bonusHealth = 0;
		}
		if (hhealth < 0) {
			hhealth = 0;
		}
		
		return hhealth;
	}
	
	public void resetHealth() {
		hhealth = maxHealth;
	}
	
	public void restoreAmmo(double amount) {
		if (amount > 0) ammo += amount;
	}
		
	public void setInfiniteAmmo(boolean infinite) {
		infiniteAmmo = infinite;
	}
	
	public void useAmmoPack(int numWaves)	{
		ammoPackBoost = Upgrades.Values.AMMO_PACK.getIncrement() * numWaves;
		gainAmmo(ammoPackBoost);
	}

}

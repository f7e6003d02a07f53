/*
 * Builds the enemy schedule for one stage, wave by wave. The constructor binds the stage to its
 * Stages.S4_3 entry and a BeaverThread. Each callWave call resets the inherited timer, then queues
 * groups of enemies on it, passing the time value t along to every call. Most waves open with
 * addAfterExecute and continue with addNext. Many waves branch on the inherited playing field and
 * pick a different enemy mix when it is positive. Indexes outside 0 to 10 match no case and leave
 * the timer only reset.
 */
package com.evrimex.woodchippers.stage.zone4;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.stage.Stage;

/**
 * Stage subclass whose only behaviour beyond construction is the wave table in callWave; the timer
 * and playing values it reads are inherited.
 */
public class S4_3 extends Stage {

    /**
     * Hands the fixed stage descriptor and the given BeaverThread straight to Stage, with no
     * further setup here.
     */
    public S4_3(BeaverThread bt) {
        super(Stages.S4_3, bt);
    }

    /**
     * Numeric arguments are mostly written as differences of two constants, and the value passed
     * is the result: for example 33000 - 29432 passes 3568 and 13000 - 12068 passes 932, so
     * editing either term changes the value.
     */
    @Override
    protected void callWave(int index, long t) {
        // Reset comes before the switch on every call, including for indexes with no case, so the
        // entries below go onto a freshly reset timer.
        timer.reset();
        switch (index) {
            case 0:
                timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 33000 - 29432, 8, t);
                timer.addNext(Enemies.BASIC_CHERRY, 13000  - 12068, 33000 - 29565, 8, t);
                timer.addNext(Enemies.SMALL_LOG, 197, 70, 10, t);
                timer.addNext(Enemies.BASIC_LOG, 61, 34000 - 31357, 10, t);
                // When playing is positive, a SPITTING_CHERRY group is queued. Otherwise a
                // SMALL_LOG group takes its place, with the same second argument (609) but 13
                // entries instead of 8. Every SPITTING_CHERRY call in this method has such a
                // SMALL_LOG counterpart.
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 29000 - 28391, 33000 - 29689, 8, t);
                else
                    timer.addNext(Enemies.SMALL_LOG, 29000 - 28391, 33000 - 30993, 13, t);
                break;
            case 1:
                if (playing > 0)
                    timer.addAfterExecute(Enemies.SPITTING_CHERRY, 1500, 33000 - 30094, 11, t);
                else
                    timer.addAfterExecute(Enemies.SMALL_LOG, 1500, 33000 - 31197, 16, t);
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 1297, 23000 - 13879, 4, t);
                else
                    timer.addNext(Enemies.SMALL_LOG, 1297, 23000 - 17667, 6, t);
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 50000 - 46136, 34000 - 33438, 14, t);
                else
                    timer.addNext(Enemies.SMALL_LOG, 50000 - 46136, 34000 - 33651, 22, t);
                break;
            case 2:
                // The CHERRY_TREE entry gets a third argument of 44963 (63000 - 18037) and a count
                // of 2. The fallback BASIC_CHERRY uses 3380 (58000 - 54620) and a count of 14.
                if (playing > 0)
                    timer.addAfterExecute(Enemies.CHERRY_TREE, 1500, 63000 - 18037, 2, t);
                else
                    timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 58000 - 54620, 14, t);
                timer.addNext(Enemies.BASIC_TREE, 45000 - 41567, 56000 - 53500, 1, t);
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 44000 - 43966, 50500 - 49192, 10, t);
                else
                    timer.addNext(Enemies.SMALL_LOG, 44000 - 43966, 60000 - 59198, 16, t);
                // Both branches evaluate to 2711 (51000 - 48289 and 50000 - 47289) although
                // written differently, and both pass 0 as the third argument.
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 51000 - 48289, 0, 1, t);
                else
                    timer.addNext(Enemies.SMALL_LOG, 50000 - 47289, 0, 2, t);
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 24000 - 22503, 48000 - 43857, 10, t);
                else
                    timer.addNext(Enemies.SMALL_LOG, 24000 - 22503, 58000 - 55460, 16, t);
                timer.addNext(Enemies.BASIC_TREE, 37000 - 35475, 49000 - 42443, 3, t);
                // Here the fallback is smaller: one BASIC_TREE with third argument 16410 (76000 -
                // 59590) replaces two SPORE_LOG with 32096 (50000 - 17904).
                if (playing > 0)
                    timer.addNext(Enemies.SPORE_LOG, 81000 - 77333, 50000 - 17904, 2, t);
                else
                    timer.addNext(Enemies.BASIC_TREE, 81000 - 77333, 76000 - 59590, 1, t);
                break;
            case 3:
                timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 38000 - 32446, 10, t);
                timer.addNext(Enemies.STRONG_LOG, 21000 - 19204, 55000 - 49645, 10, t);
                timer.addNext(Enemies.BASIC_CHERRY, 23000 - 20531, 44000 - 41630, 10, t);
                timer.addNext(Enemies.SMALL_LOG, 28000 - 25591, 54000 - 46781, 7, t);
                // Without playing, the single SPORE_LOG call becomes five calls. First comes a
                // BASIC_TREE with second argument 2654 (61500 - 58846). Then come four groups of
                // three, each with second argument 400 (64500 - 64100) and third argument 0.
                if (playing > 0)
                    timer.addNext(Enemies.SPORE_LOG, 61500 - 58846, 51000 - 30670, 3, t);
                else {
                    timer.addNext(Enemies.BASIC_TREE, 61500 - 58846, 0, 1, t);
                    timer.addNext(Enemies.BASIC_LOG, 64500 - 64100, 0, 3, t);
                    timer.addNext(Enemies.SMALL_LOG, 64500 - 64100, 0, 3, t);
                    timer.addNext(Enemies.STRONG_LOG, 64500 - 64100, 0, 3, t);
                    timer.addNext(Enemies.BASIC_CHERRY, 64500 - 64100, 0, 3, t);
                }
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 48000 - 46569, 47500 - 45829, 10, t);
                else
                    timer.addNext(Enemies.SMALL_LOG, 48000 - 46569, 61000 - 59976, 16, t);
                timer.addNext(Enemies.STRONG_LOG, 33000 - 30984, 57000 - 52865, 10, t);
                timer.addNext(Enemies.BASIC_CHERRY, 61000 - 58968, 69000 - 65091, 10, t);
                break;
            case 4:
                timer.addAfterExecute(Enemies.STRONG_LOG, 1500, 44000 - 31260, 5, t);
                timer.addNext(Enemies.BASIC_CHERRY, 13000 - 11445, 39000 - 33066, 10, t);
                timer.addNext(Enemies.BASIC_LOG, 16000 - 14724, 26000 - 23378, 7, t);
                timer.addNext(Enemies.STRONG_LOG, 31000 - 28734, 38000 - 32460, 10, t);
                timer.addNext(Enemies.BASIC_CHERRY, 34000 - 33199, 64000 - 58549, 10, t);
                timer.addNext(Enemies.SMALL_LOG, 36000 - 35370, 42000 - 41476, 10, t);
                timer.addNext(Enemies.BASIC_LOG, 58000 - 55422, 34000 - 28905, 10, t);
                if (playing > 0)
                    timer.addNext(Enemies.SPORE_LOG, 59000 - 57605, 43000 - 31885, 5, t);
                else
                    timer.addNext(Enemies.BASIC_TREE, 1395, 66000 - 54000, 4, t);
                // The loop runs i from 10 down to 2, queuing nine SPITTING_CHERRY groups that
                // total 54 enemies. The other branch queues a single SMALL_LOG group of 16
                // instead. This is the one swap where the second arguments differ: 15000 against
                // 3880.
                if (playing > 0) {
                    // First group waits 15 s, each later group 3 s, with one cherry fewer each time
                    for (int i = 10; i > 1; i--)
                        timer.addNext(Enemies.SPITTING_CHERRY, i == 10 ? 15000 : 3000, 3000, i, t);
                } else {
                    timer.addNext(Enemies.SMALL_LOG, 50000 - 46120, 60000 - 58897, 16, t);
                }
                break;
            case 5:
                timer.addAfterExecute(Enemies.BASIC_CHERRY, 1500, 24000 - 17501, 10, t);
                timer.addNext(Enemies.SMALL_LOG, 22000 - 20612, 52000 - 45655, 10, t);
                timer.addNext(Enemies.STRONG_LOG, 38000 - 34246, 26000 - 25430, 8, t);
                timer.addNext(Enemies.BASIC_CHERRY, 45000 - 44556, 54000 - 48122, 10, t);
                timer.addNext(Enemies.SMALL_LOG, 43000 - 41461, 51000 - 45293, 10, t);
                timer.addNext(Enemies.STRONG_LOG, 34000 - 33973, 28000 - 27000, 10, t);
                timer.addNext(Enemies.BASIC_CHERRY, 17000 - 13890, 51000 - 44971, 9, t);
                timer.addNext(Enemies.SMALL_LOG, 18000 - 14649, 52000 - 46390, 9, t);
                timer.addNext(Enemies.BASIC_LOG, 38000 - 35637, 33000 - 31724, 10, t);
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 49000 - 47481, 44000 - 39445, 10, t);
                else
                    timer.addNext(Enemies.SMALL_LOG, 49000 - 47481, 60000 - 57208, 16, t);
                timer.addNext(Enemies.STRONG_LOG, 59000 - 58372, 60000 - 49908, 5, t);
                break;
            // Wave 6 has no addAfterExecute call and is built only from addNext. Down the list the
            // third argument roughly halves (5000, 2500, 1250, 625, 312, 150) while the count
            // roughly doubles (2, 3, 5, 9, 17, 34).
            case 6:
                if (playing > 0) {
                    timer.addNext(Enemies.SMALL_LOG, 38000 - 36500, 13000 - 8000, 2, t);
                    // 48500 - 48500 evaluates to 0. Each STRONG_LOG entry in this branch repeats
                    // the preceding SMALL_LOG's third argument and count with a second argument of
                    // 0, so every SMALL_LOG group has a STRONG_LOG twin.
                    timer.addNext(Enemies.STRONG_LOG, 48500 - 48500, 13000 - 8000, 2, t);
                    timer.addNext(Enemies.SMALL_LOG, 10000, 2500, 3, t);
                    timer.addNext(Enemies.STRONG_LOG, 48500 - 48500, 2500, 3, t);
                    timer.addNext(Enemies.SMALL_LOG, 76000 - 68500, 1250, 5, t);
                    timer.addNext(Enemies.STRONG_LOG, 0, 1250, 5, t);
                    timer.addNext(Enemies.SMALL_LOG, 90000 - 83750, 625, 9, t);
                    timer.addNext(Enemies.STRONG_LOG, 0, 625, 9, t);
                    timer.addNext(Enemies.SMALL_LOG, 5616, 312, 17, t);
                    timer.addNext(Enemies.STRONG_LOG, 0, 312, 17, t);
                    timer.addNext(Enemies.SMALL_LOG, 5304, 150, 34, t);
                    timer.addNext(Enemies.STRONG_LOG, 0, 150, 34, t);
                } else {
                    // The fallback keeps the same six SMALL_LOG calls with identical arguments and
                    // drops the STRONG_LOG twins.
                    timer.addNext(Enemies.SMALL_LOG, 38000 - 36500, 13000 - 8000, 2, t);
                    timer.addNext(Enemies.SMALL_LOG, 10000, 2500, 3, t);
                    timer.addNext(Enemies.SMALL_LOG, 76000 - 68500, 1250, 5, t);
                    timer.addNext(Enemies.SMALL_LOG, 90000 - 83750, 625, 9, t);
                    timer.addNext(Enemies.SMALL_LOG, 5616, 312, 17, t);
                    timer.addNext(Enemies.SMALL_LOG, 5304, 150, 34, t);
                }
                break;
            case 7:
                timer.addAfterExecute(Enemies.BASIC_TREE, 1500, 57335, 2, t);
                // Unlike most swaps, the SPITTING_CHERRY group is larger than its fallback. It has
                // 40 entries with third argument 1000, while the SMALL_LOG fallback has 16 entries
                // with 3705 (53000 - 49295).
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 38000 - 35063, 37500 - 36500, 40, t);
                else
                    timer.addNext(Enemies.SMALL_LOG, 38000 - 35063, 53000 - 49295, 16, t);
                timer.addNext(Enemies.STRONG_LOG, 3903, 69500 - 69101, 5, t);
                timer.addNext(Enemies.BASIC_CHERRY, 3340, 80000 - 74761, 10, t);
                timer.addNext(Enemies.BASIC_CHERRY, 7000 - 4725, 20000 - 15013, 10, t);
                timer.addNext(Enemies.SMALL_LOG, 2805, 2316, 10, t);
                timer.addNext(Enemies.STRONG_LOG, 1138, 35000 - 28177, 7, t);
                timer.addNext(Enemies.BASIC_CHERRY, 45000 - 44207, 4460, 10, t);
                timer.addNext(Enemies.SMALL_LOG, 57000 - 53964, 93000 - 92924, 10, t);
                // Both branches pass the same numbers, 1728, 2000 and 3; only the enemy type
                // differs.
                if (playing > 0)
                    timer.addNext(Enemies.SPORE_LOG, 70000 - 68272, 32000 - 30000, 3, t);
                else
                    timer.addNext(Enemies.BASIC_TREE, 70000 - 68272, 32000 - 30000 , 3, t);
                break;
            case 8:
                // With playing positive, this wave opens with a single STRONG_TREE, then four
                // SPORE_LOG with second argument 283. The fallback instead opens with four
                // BASIC_TREE and third argument 10000. The opening value here is 1000, where the
                // other waves that start with addAfterExecute use 1500.
                if (playing > 0) {
                    timer.addAfterExecute(Enemies.STRONG_TREE, 1000, 45000 - 42500, 1, t);
                    timer.addNext(Enemies.SPORE_LOG, 283, 66000 - 47000, 4, t);
                }
                else
                    timer.addAfterExecute(Enemies.BASIC_TREE, 1000, 36000 - 26000, 4, t);
                if (playing > 0)
                    timer.addNext(Enemies.CHERRY_TREE, 1528, 27000 - 21658, 3, t);
                else
                    timer.addNext(Enemies.BASIC_CHERRY, 1528, 73000 - 72478, 21, t);
                timer.addNext(Enemies.SMALL_LOG, 713, 35000 - 31230, 16, t);
                timer.addNext(Enemies.BASIC_LOG, 24000 - 21631, 27000 - 23613, 17, t);
                timer.addNext(Enemies.SMALL_LOG, 1727, 959, 18, t);
                timer.addNext(Enemies.BASIC_LOG, 1194, 61000 - 57582, 16, t);
                timer.addNext(Enemies.SMALL_LOG, 54000 - 52118, 45000 - 41708, 16, t);
                timer.addNext(Enemies.BASIC_LOG, 43000 - 40825, 33000 - 30140, 17, t);
                break;
            case 9:
                // Wave 9 has three groups only. Each playing call and its fallback use equal
                // second arguments despite different expressions: 1500, then 916 (27000 - 26084
                // and 46000 - 45084), then 354. The fallback queues two or three BASIC_TREE where
                // the other branch queues six SPORE_LOG.
                if (playing > 0)
                    timer.addAfterExecute(Enemies.SPORE_LOG, 37000 - 35500, 35000 - 26000, 6, t);
                else
                    timer.addAfterExecute(Enemies.BASIC_TREE, 35000 - 33500, 38096, 2, t);
                if (playing > 0)
                    timer.addNext(Enemies.SPORE_LOG, 27000 - 26084, 34000 - 26000, 6, t);
                else
                    timer.addNext(Enemies.BASIC_TREE, 46000 - 45084, 27316, 2, t);
                if (playing > 0)
                    timer.addNext(Enemies.SPORE_LOG, 58000 - 57646, 30000 - 26615, 6, t);
                else
                    timer.addNext(Enemies.BASIC_TREE, 354, 72000 - 57569, 3, t);
                break;
            case 10:
                // Every group in this last wave has a count of 5, except the 8-entry SMALL_LOG
                // fallback and the 2-entry SMALL_LOG group queued after STRONG_LOG and
                // BASIC_CHERRY.
                timer.addAfterExecute(Enemies.BASIC_LOG, 1500, 86000 - 71379, 5, t);
                if (playing > 0)
                    timer.addNext(Enemies.SPITTING_CHERRY, 37000 - 36813, 72000 - 57426, 5, t);
                else
                    timer.addNext(Enemies.SMALL_LOG, 37000 - 36813, 63000 - 54478, 8, t);
                timer.addNext(Enemies.STRONG_LOG, 42000 - 39726, 88000 - 86135, 5, t);
                timer.addNext(Enemies.BASIC_CHERRY, 32000 - 31468, 82000 - 68127, 5, t);
                timer.addNext(Enemies.SMALL_LOG, 38000 - 37770, 57000 - 54500, 2, t);
                timer.addNext(Enemies.BASIC_LOG, 50000 - 49721, 73000 - 70677, 5, t);
                timer.addNext(Enemies.BASIC_TREE, 60000 - 56691, 100000 - 87082, 5, t);
                timer.addNext(Enemies.BASIC_TREE, 23000 - 19497, 71000 - 58957, 5, t);
                timer.addNext(Enemies.STRONG_LOG, 56000 - 53648, 75000 - 64316, 5, t);
                timer.addNext(Enemies.BASIC_CHERRY, 34000 - 33438, 70000 - 59456, 5, t);
                break;
        }
    }


}

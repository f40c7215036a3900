/*
 * Checks the fight's rules in a running quick game. Each case places both boxers at a set
 * distance, presses keys and waits for the loop to show the outcome in the canvas, the boxers, the
 * HUD and the statistics. The computer is held by setting opponent.ready and released by clearing
 * it, with rest and level chosen so that it attacks or guards. The cases cover landed, guarded and
 * missed punches, knockdowns and the count, getting up at nine, staying down, disqualification of
 * the boxer who stays near a fallen one, the points decision after round three, and the frame rate
 * after the exit dialog.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The fight's rules in a running quick game. The computer's mind is held (opponent.ready, as
 * between rounds) where a case needs it still.
 */
public class FightRulesTest {
	BoxGameCanvas g;

	static void waitFor(String what, GameHarness.Condition condition) {
		FightTest.waitFor(what, condition);
	}

	/** A quick game with the computer held and the boxers gap apart. */
	BoxGameCanvas still(int gap) {
		// g is kept in a field so that the helpers and the anonymous conditions can reach the
		// current game.
		g = FightTest.quickGame();
		hold(gap);
		return g;
	}

	void hold(int gap) {
		// The wait lets both boxers settle in the stance before they are moved.
		g.opponent.ready = true;
		waitFor("both boxers in the stance", new GameHarness.Condition() { public boolean holds() { return g.opponent.kind == g.centerX && g.assets.moveState == 1; } });
		place(gap);
	}

	void place(int gap) {
		// The pair is centred on the ring: a gap of 90 puts the computer at -45 and the player at
		// 45.
		place(-gap / 2, gap);
	}

	/** Sets the places, the computer at x, until the loop has taken them (it may be in the middle of a frame). */
	void place(int x, int gap) {
		// The loop may overwrite these positions during a frame, so they are set again every 100
		// ms until the distance the loop measures equals the gap.
		do {
			g.opponent.posX = x;
			g.assets.posX = x + gap;
			g.opponent.posZ = g.assets.posZ = 0;
			GameHarness.sleep(100);
		} while (g.currentDistance != gap);
	}

	@Test
	public void aPunchLandsIsGuardedOrMisses() {
		// At 90 apart the punch lands, and the HUD bar of 60 follows stamina: for example, 75 of
		// 100 stamina gives 60 * 75 / 100 = 45.
		still(90);
		int stamina = g.opponent.currentStamina, energy = g.assets.speedCurrent;
		GameHarness.press(FightTest.KEY_1);
		waitFor("a landed punch", new GameHarness.Condition() { public boolean holds() { return g.statsScreen.playerHits == 1 && g.opponent.state == g.stateHit; } });
		assertEquals("full power takes the puncher's strength", stamina - g.assets.strength, g.opponent.currentStamina);
		assertTrue("a punch costs energy", g.assets.speedCurrent < energy);
		waitFor("the green bar", new GameHarness.Condition() { public boolean holds() { return g.hud.leftGreenLength == 60 * g.opponent.currentStamina / g.opponent.maxStamina; } });
		assertTrue(g.hud.leftGreenLength < 60);

		hold(90);
		stamina = g.opponent.currentStamina;
		// The computer is released with level 12 and a rest of Integer.MAX_VALUE / 2, and it
		// guards. The guarded punch costs only a fifth of the strength, and level goes back to 1
		// afterwards.
		g.opponent.level = 12;
		g.opponent.rest = Integer.MAX_VALUE / 2;
		g.opponent.ready = false;
		GameHarness.press(FightTest.KEY_1);
		waitFor("a guarded punch", new GameHarness.Condition() { public boolean holds() { return g.opponent.state == g.stateBlock; } });
		assertTrue(g.opponent.blocked);
		assertEquals("a guard leaves a fifth", stamina - g.assets.strength / 5, g.opponent.currentStamina);
		g.opponent.level = 1;

		// At 300 apart the punch misses, counting only in playerMissed and leaving stamina
		// unchanged.
		hold(300);
		stamina = g.opponent.currentStamina;
		GameHarness.press(FightTest.KEY_1);
		waitFor("a miss", new GameHarness.Condition() { public boolean holds() { return g.statsScreen.playerMissed == 1; } });
		assertEquals(stamina, g.opponent.currentStamina);
		assertEquals("neither the guarded punch nor the miss counts as a hit", 1, g.statsScreen.playerHits);
	}

	@Test
	public void aKnockdownIsCountedAndTheBoxerGetsUpAtNine() {
		still(90);
		// Ten stamina goes to 0 under the punch. The knockdown is counted and the power is halved;
		// maxPower - maxPower / 2 keeps the larger half when maxPower is odd.
		g.opponent.currentStamina = 10;
		GameHarness.press(FightTest.KEY_1);
		waitFor("a knockdown", new GameHarness.Condition() { public boolean holds() { return g.opponent.state == g.stateFallen; } });
		assertEquals(1, g.opponent.knockdowns);
		assertEquals("a knockdown costs half the power", g.opponent.maxPower - g.opponent.maxPower / 2, g.opponent.currentPower);
		assertTrue(g.hud.timerRunning);
		// The second punch ends, with moveState back to 1, without counting as a hit or a miss.
		GameHarness.press(FightTest.KEY_1);
		waitFor("the punch at a boxer down", new GameHarness.Condition() { public boolean holds() { return g.assets.moveState == 1; } });
		assertEquals("a boxer down takes no punches", 1, g.statsScreen.playerHits + g.statsScreen.playerMissed);
		assertEquals(0, g.opponent.currentStamina);

		// The count starts only once the player is 200 away. Getting up at nine restores stamina
		// in proportion to the power left: for example, half the power gives half the stamina.
		place(200);
		waitFor("the count", new GameHarness.Condition() { public boolean holds() { return g.hud.penaltyCount > 0; } });
		assertTrue(g.opponent.downTime > 2100000);
		waitFor("up at nine", new GameHarness.Condition() { public boolean holds() { return g.opponent.state == g.stateNone; } });
		assertFalse(g.scoreBoard.disqualified);
		waitFor("stamina back as the power allows", new GameHarness.Condition() { public boolean holds() { return g.opponent.currentStamina == g.opponent.maxStamina * g.opponent.currentPower / g.opponent.maxPower; } });
		assertTrue(g.fighting);
		assertEquals(BoxGameCanvas.STAGE_WAIT, g.stage);
	}

	@Test
	public void theComputerPunchesThePlayerDownAndBacksOffForTheCount() {
		still(90);
		// Five stamina, rest 0 and a released computer make it attack and floor the player. While
		// he is down, Up leaves moveState at 3, and the computer backs off beyond 130 for the
		// count.
		g.assets.currentStamina = 5;
		g.opponent.rest = 0;
		g.opponent.ready = false;
		waitFor("the player down", new GameHarness.Condition() { public boolean holds() { return g.assets.state == g.stateFallen; } });
		assertEquals(1, g.statsScreen.opponentHits);
		assertEquals(1, g.assets.knockdowns);
		assertTrue(g.hud.timerRunning);
		GameHarness.press(GameHarness.UP);
		assertEquals("no keys while down", 3, g.assets.moveState);
		waitFor("the computer beyond 130", new GameHarness.Condition() { public boolean holds() { return g.currentDistance > 130; } });
		waitFor("the player up at nine", new GameHarness.Condition() { public boolean holds() { return g.assets.state == g.stateNone && g.assets.currentStamina == g.assets.maxStamina * g.assets.currentPower / g.assets.maxPower; } });
		assertFalse(g.roundPaused);
		assertFalse(g.scoreBoard.disqualified);
	}

	@Test
	public void theComputerAtTheRopesGoesAlongThemForTheCount() {
		still(90);
		// Placed at -fightDistanceMax, the computer cannot back off along x. It gains the distance
		// along the ropes, so posX stays at that limit.
		place(-g.fightDistanceMax, 90);
		g.assets.currentStamina = 5;
		g.opponent.rest = 0;
		g.opponent.ready = false;
		waitFor("the player down", new GameHarness.Condition() { public boolean holds() { return g.assets.state == g.stateFallen; } });
		waitFor("the computer beyond 130", new GameHarness.Condition() { public boolean holds() { return g.currentDistance > 130; } });
		assertEquals("along the ropes", -g.fightDistanceMax, g.opponent.posX);
		waitFor("the player up at nine", new GameHarness.Condition() { public boolean holds() { return g.assets.state == g.stateNone; } });
		assertFalse(g.scoreBoard.disqualified);
	}

	@Test
	public void afterAFightLeftWithYesTheNextComputerWaitsForTheBell() {
		// The first quick game is left for the second. The new computer has to start in its
		// corner, with x below -100.
		FightTest.quickGame();
		g = FightTest.quickGame();
		assertTrue("in its corner at the bell: " + g.opponent.posX, g.opponent.posX < -100);
	}

	@Test
	public void afterThePauseOfTheExitDialogTheFightGoesOnAtItsPace() {
		// At 300 apart the boxers cannot reach each other, and after a second the frame rate has
		// settled. The dialog is held for 3 s, then Right and FIRE let the fight go on. The rate,
		// sampled every 10 ms for 1.5 s, must stay above half the rate before.
		still(300);
		GameHarness.sleep(1100);
		int rate = g.hintScreen.frameRate, slowest = rate;
		GameHarness.press(GameHarness.SOFT_LEFT);
		GameHarness.sleep(3000);
		GameHarness.press(GameHarness.RIGHT);
		GameHarness.press(GameHarness.FIRE);
		assertTrue(g.fighting);
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; GameHarness.sleep(10))
			slowest = Math.min(slowest, g.hintScreen.frameRate);
		assertTrue(slowest + " frames a second measured after the dialog, " + rate + " before", slowest > rate / 2);
	}

	@Test
	public void aBoxerWithoutPowerStaysDownAndLosesByKnockOut() {
		still(90);
		// With ten stamina and half the power, the punch leaves the computer out (stateDown), not
		// fallen. The count reaches 10, the fight is stopped and the player wins. The right soft
		// key ends the replay, and FIRE moves to the referee scene of round 1 and then the title
		// menu.
		g.opponent.currentStamina = 10;
		g.opponent.currentPower = g.opponent.maxPower / 2;
		GameHarness.press(FightTest.KEY_1);
		waitFor("out", new GameHarness.Condition() { public boolean holds() { return g.opponent.state == g.stateDown; } });
		place(200);
		waitFor("the count past nine", new GameHarness.Condition() { public boolean holds() { return g.hud.penaltyCount == 10; } });
		assertEquals("stays down", g.stateDown, g.opponent.state);
		waitFor("the replay", new GameHarness.Condition() { public boolean holds() { return g.resultActive; } });
		assertTrue(g.fightStopped);
		assertTrue(g.scoreBoard.playerSide);
		GameHarness.press(GameHarness.SOFT_RIGHT);
		GameHarness.press(GameHarness.FIRE);
		assertTrue("the referee scene", g.roundEnded);
		assertEquals(1, g.scoreBoard.roundNumber);
		waitFor("the title menu", new GameHarness.Condition() { public boolean holds() { return g.menuActive; } });
	}

	@Test
	public void aDisqualificationOverTheBoxerDownStandsWhenThePlayerStepsBack() {
		// This is the same knock-out, but the player stays 90 from the boxer down and is
		// disqualified. Stepping back to 200 afterwards does not undo it, so the player loses.
		still(90);
		g.opponent.currentStamina = 10;
		g.opponent.currentPower = g.opponent.maxPower / 2;
		GameHarness.press(FightTest.KEY_1);
		waitFor("the disqualification", new GameHarness.Condition() { public boolean holds() { return g.scoreBoard.disqualified; } });
		assertEquals(g.stateDown, g.opponent.state);
		place(200);
		waitFor("the replay", new GameHarness.Condition() { public boolean holds() { return g.resultActive; } });
		assertTrue(g.fightStopped);
		assertFalse("the player near the boxer down loses", g.scoreBoard.playerSide);
		GameHarness.press(GameHarness.SOFT_RIGHT);
		GameHarness.press(GameHarness.FIRE);
		waitFor("the title menu", new GameHarness.Condition() { public boolean holds() { return g.menuActive; } });
	}

	@Test
	public void afterTheThirdRoundThePointsDecide() {
		still(90);
		// roundCount 3 makes this the last round, and setting the clock to 0:02 ends it soon after
		// the one landed hit. The totals are then 1 to 0, and the points give the player the win
		// with no new round and no stop.
		g.roundCount = 3;
		GameHarness.press(FightTest.KEY_1);
		waitFor("a landed punch", new GameHarness.Condition() { public boolean holds() { return g.statsScreen.playerHits == 1; } });
		g.hud.minutes = 0;
		g.hud.seconds = 2;
		waitFor("the replay", new GameHarness.Condition() { public boolean holds() { return g.resultActive; } });
		GameHarness.press(GameHarness.SOFT_RIGHT);
		assertEquals(1, g.statsScreen.playerTotalHits);
		assertEquals(0, g.statsScreen.opponentTotalHits);
		GameHarness.press(GameHarness.FIRE);
		assertTrue("the referee scene", g.roundEnded);
		assertFalse(g.roundStarting);
		assertFalse(g.fightStopped);
		assertTrue(g.scoreBoard.playerSide);
		waitFor("the title menu", new GameHarness.Condition() { public boolean holds() { return g.menuActive; } });
	}

	@Test
	public void theBoxerStayingNearTheFallenOneIsDisqualifiedAndLoses() {
		still(90);
		// Here the computer floors the player, then is held 90 from him, so the computer is the
		// boxer near the fallen one. The HUD warns it to step back, it is disqualified, and the
		// fallen player wins.
		g.assets.currentStamina = 5;
		g.opponent.rest = 0;
		g.opponent.ready = false;
		waitFor("the player down", new GameHarness.Condition() { public boolean holds() { return g.assets.state == g.stateFallen; } });
		g.opponent.ready = true;
		place(90);
		waitFor("the disqualification", new GameHarness.Condition() { public boolean holds() { return g.scoreBoard.disqualified; } });
		assertTrue(g.hud.stepBackWarning);
		waitFor("the fight's end", new GameHarness.Condition() { public boolean holds() { return g.resultActive; } });
		assertTrue(g.fightStopped);
		assertTrue("the fallen player wins", g.scoreBoard.playerSide);
	}
}

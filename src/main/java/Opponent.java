/**
 * A boxer of the career list: name, the four stats in the presets' order, prize, the body, head and
 * wear textures, and the rank group.
 */
public class Opponent {
	private int id;
	private String firstName;
	private String lastName;
	private int strength;
	private int speed;
	private int endurance;
	private int technique;
	private int prize;
	private int body;
	private int head;
	private int wear;
	/**
	 * rank is the only public field and so the only value that can change after construction.
	 * Every other field is private and set once by the constructor.
	 */
	public int rank;

	/**
	 * Takes the values in the order the fields are declared and stores each as given, with no
	 * range checks. A zero or negative stat therefore passes through unchanged to its accessor.
	 */
	public Opponent(int id, String firstName, String lastName, int strength, int speed, int endurance, int technique, int prize, int body, int head, int wear, int rank) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.strength = strength;
		this.speed = speed;
		this.endurance = endurance;
		this.technique = technique;
		this.prize = prize;
		this.body = body;
		this.head = head;
		this.wear = wear;
		this.rank = rank;
	}

	public int id() {
		return id;
	}

	public String firstName() {
		return firstName;
	}

	public String lastName() {
		return lastName;
	}

	public int strengthStat() {
		return strength;
	}

	public int speedStat() {
		return speed;
	}

	public int enduranceStat() {
		return endurance;
	}

	public int techniqueStat() {
		return technique;
	}

	public int prize() {
		return prize;
	}

	public int bodyIndex() {
		return body;
	}

	public int headIndex() {
		return head;
	}

	public int wearIndex() {
		return wear;
	}
}

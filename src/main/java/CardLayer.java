/*
 * Builds one newspaper-style page from three story cards, using LayerManager to hold the photo,
 * table and paper sprites and drawing the headlines directly onto the shared screen Graphics. The
 * constructor reads the player name, opponent and fight index from the owning BearCreateScreen,
 * fills the name-based event tables, loads the images, then resolves the three slot ids into cards
 * with getCard and places their pictures with positionSprites. Those steps must run in that order:
 * the name fields feed initCharacterEvents, the 4xx and 5xx ids only resolve once those tables
 * exist, and positionSprites reads the three card fields. drawTexts then prints each card's title
 * and optional subtitle over the layout, or a fixed champion page when fightIndex is 0.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class CardLayer extends LayerManager {

    // VARIABLES
    public BearCreateScreen game;

    /**
     * Captured once in the constructor from game.game.screen, so drawTexts keeps drawing to that
     * object even if the field on the outer game is later reassigned.
     */
    private Graphics graphics;
    
    /**
     * The paper background is appended last; LayerManager paints later-appended layers underneath
     * earlier ones, so every photo and table sprite appears on top of it.
     */
    public Sprite paperSprite;
    public Sprite playerPhotoSprite;
    public Sprite photo1Sprite;
    public Sprite photo2Sprite;
    public Sprite photo3Sprite;
    public Sprite photo4Sprite;
    public Sprite photo5Sprite;
    public Sprite table1Sprite;
    public Sprite table2Sprite;
    
    /**
     * The three cards shown on the page, resolved from the slot ids in the constructor;
     * positionSprites and drawTexts both read them directly.
     */
    public StoryCard topCard;
    public StoryCard middleCard;
    public StoryCard bottomCard;
    
    /**
     * These start empty and are overwritten in the constructor before initCharacterEvents builds
     * headlines from them.
     */
    public String heroName = "";
    public String heroSurname = "";
    public String opponentFirstName = "";
    public String opponentName = "";
    /**
     * One more than the fight index, so fightIndex 0 gives rank 1; used only in the rank headlines
     * of events 415 and 427.
     */
    private int rankPosition = 0;
    
    /**
     * The id of each entry is 100 plus its array index (100 at index 0 through 114 at index 14);
     * getCard relies on that match, so new entries must keep ids in step with their positions.
     */
    public StoryCard[] newCards = new StoryCard[] {
    		new StoryCard(100, "Аби сохраняет пояс", "", 1 , 1),
    		new StoryCard(101, "История от звезды", "", 0 , 0),
    		new StoryCard(102, "Маркано вернулся!", "", 2 , 3),
    		new StoryCard(103, "Узнайте биографию Аби", "", 1 , 1),
    		new StoryCard(104, "Тайсон vs Холифид", "", 3 , 2),
    		new StoryCard(105, "Примо готов к бою", "", 3 , 2),
    		new StoryCard(106, "Аби: Кто меня порвет?", "", 1 , 1),
    		new StoryCard(107, "Король ринга", "", 1 , 4),
    		new StoryCard(108, "Льюис vs Дампси", "", 2 , 3),
    		new StoryCard(109, "Фанаты ликуют", "", 0 , 0),
    		new StoryCard(110, "Интервью Тайсона", "", 5 , 4),
    		new StoryCard(111, "Секреты Аби", "", 1 , 3),
    		new StoryCard(112, "Корнер vs Рахмад", "", 2 , 3),
    		new StoryCard(113, "Узнайте биографию Холифида", "", 2 , 2),
    		new StoryCard(114, "Мнение эксперта", "", 0 , 0)
    };
    /**
     * Ids run 200 to 214 in index order, matching the id % 100 lookup in getCard.
     */
    public StoryCard[] boxCards = new StoryCard[] {
    		new StoryCard(200, "Теория бокса", "", 11 , 1),
    		new StoryCard(201, "Рассказ Льюиса", "", 4 , 3),
    		new StoryCard(202, "Рефери останавливает бой", "", 5 , 4),
    		new StoryCard(203, "Макс Смеллинг: \"Я круче\"", "", 3 , 3),
    		new StoryCard(204, "\"Бокс с Байерсом\"", "", 2 , 2),
    		new StoryCard(205, "Дженс Грив рвет Смеллинга", "", 5 , 4),
    		new StoryCard(206, "Виталий Кичко побеждает", "", 2 , 4),
    		new StoryCard(207, "Мнение эксперта", "", 0 , 0),
    		new StoryCard(208, "Николас Бакос порвал Коста", "", 3 , 2),
    		new StoryCard(209, "Узнайте биографию Туни", "", 1 , 3),
    		new StoryCard(210, "Детальный репортаж", "", 11 , 2),
    		new StoryCard(211, "Больше о боксе...", "", 4 , 1),
    		new StoryCard(212, "Интервью Смеллинга", "", 1 , 4),
    		new StoryCard(213, "Льюис vs Дампси", "", 12 , 3),
    		new StoryCard(214, "Интервью Байерса", "", 5 , 4)
    };
    /**
     * Ids run 300 to 314 in index order, matching the id % 100 lookup in getCard.
     */
    public StoryCard[] storyCards = new StoryCard[] {
    		new StoryCard(300, "Буреро побеждает", "", 5 , 4),
    		new StoryCard(301, "Статистика", "", 12 , 1),
    		new StoryCard(302, "Боб МакЛайнз vs Андрей Галот", "", 5 , 2),
    		new StoryCard(303, "Истории бокса", "", 0 , 0),
    		new StoryCard(304, "Интервью Ивана Дракона", "", 5 , 4),
    		new StoryCard(305, "Перрес рвет Галота", "", 5 , 3),
    		new StoryCard(306, "Перрес vs Буреро", "", 12 , 3),
    		new StoryCard(307, "Портер дисквалифицирован", "", 0 , 0),
    		new StoryCard(308, "Грязная игра", "", 11 , 1),
    		new StoryCard(309, "Больше о боксе...", "", 5 , 1),
    		new StoryCard(310, "Интервью МакДугласа", "", 5 , 3),
    		new StoryCard(311, "Мнение эксперта", "", 0 , 0),
    		new StoryCard(312, "Бой: Сорено vs Моркалез", "", 12 , 3),
    		new StoryCard(313, "Узнайте биографию Туни", "", 11 , 3),
    		new StoryCard(314, "Зарисовки боя", "", 0 , 0)
    };
    /**
     * Sized for ids 400 to 428 and left empty until initCharacterEvents fills every slot, because
     * the headlines need the player and opponent names.
     */
    public StoryCard[] characterEvents = new StoryCard[29];
    
    /**
     * Sized for ids 500 to 509; filled by initCharacterEvents like characterEvents.
     */
    public StoryCard[] defeatEvents = new StoryCard[10];

    // CONSTRUCTOR
    public CardLayer(BearCreateScreen game) {
        super();

        // game
        this.game = game;
        
        // strings
        heroName = this.game.playerName;
        // Takes everything after the first space, so "Ivan Petrov" gives "Petrov"; with no space
        // indexOf returns -1, the start becomes 0 and the surname is the whole name.
        heroSurname = heroName.substring(heroName.indexOf(" ")+1); 
        opponentFirstName = this.game.game.opponent.firstName;
        opponentName = this.game.game.opponent.lastName;
        rankPosition = this.game.fightIndex + 1;

        // get graphics
        graphics = this.game.game.screen;
        
        // init events
        initCharacterEvents();

        // create sprites
        try {
        	// Each sprite is built from the whole image as a single frame; any loading failure is
        	// swallowed by the empty catch below.
        	paperSprite = new Sprite(Image.createImage("/bear/paper.png"));
        	
        	playerPhotoSprite = new Sprite(Image.createImage("/bear/pl_photo.png"));

        	photo1Sprite = new Sprite(Image.createImage("/bear/photo_1.png"));
        	photo2Sprite = new Sprite(Image.createImage("/bear/photo_2.png"));
        	photo3Sprite = new Sprite(Image.createImage("/bear/photo_3.png"));
        	photo4Sprite = new Sprite(Image.createImage("/bear/photo_4.png"));
        	photo5Sprite = new Sprite(Image.createImage("/bear/photo_5.png"));
        	
        	table1Sprite = new Sprite(Image.createImage("/bear/table_1.png"));
        	table2Sprite = new Sprite(Image.createImage("/bear/table_2.png"));
        } catch (IOException ioe) { }
        
        // set initial visibility
        playerPhotoSprite.setVisible(false);
        
        photo1Sprite.setVisible(false);
        photo2Sprite.setVisible(false);
        photo3Sprite.setVisible(false);
        photo4Sprite.setVisible(false);
        photo5Sprite.setVisible(false);
        
        table1Sprite.setVisible(false);
        table2Sprite.setVisible(false);
        
        // append sprites
        append(playerPhotoSprite);
        // All photo and table sprites are appended before the paper so they sit above it in the
        // layer order.
        append(photo1Sprite);
        append(photo2Sprite);
        append(photo3Sprite);
        append(photo4Sprite);
        append(photo5Sprite);
        
        append(table1Sprite);
        append(table2Sprite);
        
        append(paperSprite);
        
        // init cards
        topCard = getCard(this.game.slotX1);
        middleCard = getCard(this.game.slotX2);
        bottomCard = getCard(this.game.slotX3);
        
        // Must come after the three cards are set, since positionSprites reads their layout and
        // image type.
        positionSprites();
        
    }
    
    /**
     * Rebuilds both event tables from the current name, opponent, rank and game.lastPrize, so
     * calling it again after those values change replaces every event with fresh text; the values
     * are copied into the strings at build time.
     */
    public void initCharacterEvents() {
    	characterEvents[0]  = new StoryCard(400,  heroName + " побеждает", "",  6, 2);
    	characterEvents[1]  = new StoryCard(401,  heroName + " интервью",   "",  6, 1);
    	characterEvents[2]  = new StoryCard(402,  heroName + " опять побеждает!",   "",  6, 4);
    	characterEvents[3]  = new StoryCard(403,  heroName + " темная лошадка!",   "",  6, 3);
    	characterEvents[4]  = new StoryCard(404,  "История от " + heroName,   "",  6, 2);
    	characterEvents[5]  = new StoryCard(405,  heroName + " проигрывает" + opponentName, "",  6, 4);
    	characterEvents[6]  = new StoryCard(406,  heroName + " - новый талант!",   "",  6, 2);
    	characterEvents[7]  = new StoryCard(407,  heroName + " - тяжелый бой!", "",  6, 2);
    	characterEvents[8]  = new StoryCard(408,  heroName + " - новая надежда!",  "",  6, 3);
    	characterEvents[9]  = new StoryCard(409,  heroName + ":", "Это только начало!",  6, 31);
    	
    	characterEvents[10]  = new StoryCard(410,  "Узнайте " + heroSurname, " биографию",  6, 11);
    	characterEvents[11]  = new StoryCard(411,  heroName + " тормозит", "" + opponentName,  6, 41);
    	characterEvents[12]  = new StoryCard(412,  heroName + " падает", opponentName + " рвач!",  6, 41);
    	characterEvents[13]  = new StoryCard(413,  heroSurname + " рвет ", "" + opponentFirstName + " " + opponentName,  6, 21);
    	characterEvents[14]  = new StoryCard(414,  heroName + " и фанаты ", "ликуют!",  6, 31);
    	characterEvents[15]  = new StoryCard(415,  heroName + ".", "#" + rankPosition + " в общем рейтинге!",  6, 31);
    	characterEvents[16]  = new StoryCard(416,  heroName + " сокрушает", "" + opponentName,  6, 11);
    	characterEvents[17]  = new StoryCard(417,  heroName + " нуждается в ", "этой победе!",  6, 11);
    	characterEvents[18]  = new StoryCard(418,  heroSurname + ":", "Эта победа - для фанатов!",  6, 31);
    	characterEvents[19]  = new StoryCard(419,  heroName + " получает ", "$" + game.lastPrize + "!",  6, 11);
    	characterEvents[20]  = new StoryCard(420,  heroName + " падает", opponentFirstName + " " + opponentName,  6, 41);
    	characterEvents[21]  = new StoryCard(421,  heroSurname + " побеждает", "в прекрасном бою!",  6, 21);
    	characterEvents[22]  = new StoryCard(422,   " - " + heroName + " новый ", "претендент?",  6, 31);
    	characterEvents[23]  = new StoryCard(423,  heroName + " рвет ", opponentFirstName + " " + opponentName,  6, 41);
    	characterEvents[24]  = new StoryCard(424,  heroName + " побеждает", " в фантастическом бою!",  6, 41);
    	characterEvents[25]  = new StoryCard(425,  heroName + " ", "уничтожил " + opponentName,  6, 11);
    	characterEvents[26]  = new StoryCard(426,  heroName + " побеждает", "$" + game.lastPrize + "!",  6, 21);
    	characterEvents[27]  = new StoryCard(427,  heroName + " " + rankPosition, " в общем рейтинге!",  6, 31);
    	characterEvents[28]  = new StoryCard(428,  "Мохаммед Аби хочет ", heroName+ "!!!",  6, 31);

    	defeatEvents[0]  = new StoryCard(500,     heroName + " проигрывает",  "",  6, 2);
    	defeatEvents[1]  = new StoryCard(501,     heroName + " неожиданно умирает",  "",  6, 3);
    	defeatEvents[2]  = new StoryCard(502,     heroName + " опять проигрывает",  "",  6, 1);
    	defeatEvents[3]  = new StoryCard(503, opponentName + " рвет ",  heroName,  6, 31);
    	defeatEvents[4]  = new StoryCard(504,     heroName + " неудачник",  "",  6, 1);
    	defeatEvents[5]  = new StoryCard(505, opponentName + " тормозит " + heroSurname,  "",  6, 4);
    	defeatEvents[6]  = new StoryCard(506, opponentName + " рвет " + heroName, "",  6, 2);
    	defeatEvents[7]  = new StoryCard(507, heroSurname + " и фанаты ", " расстроен...",  6, 41);
    	defeatEvents[8]  = new StoryCard(508, opponentName + " проигрывает" + heroName,  "",  6, 3);
    	defeatEvents[9]  = new StoryCard(509, heroSurname + " - \"Хэлло!\"", "заканчивает...",  6, 31);
    }

    /**
     * The hundreds digit picks the table and the remainder picks the entry: 213 gives 2 and 13, so
     * boxCards[13]; 428 gives characterEvents[28]. Hundreds outside 1 to 5, including any negative
     * id, return null, and a remainder past the end of its table, such as 115, throws
     * ArrayIndexOutOfBoundsException.
     */
    public StoryCard getCard(int id) {
    	
        if (id / 100 == 1) {

            return newCards[id % 100];

        } else if (id / 100 == 2) {

            return boxCards[id % 100];

        } else if (id / 100 == 3) {

            return storyCards[id % 100];

        } else if (id / 100 == 4) {

            return characterEvents[id % 100];

        } else if (id / 100 == 5) {

            return defeatEvents[id % 100];

        }
        
        return null;
    }

    /**
     * Hides every picture first so that sprites shown for an earlier set of cards do not linger;
     * only the sprites chosen below become visible again.
     */
    public void positionSprites() {
    	playerPhotoSprite.setVisible(false);
    	
    	photo1Sprite.setVisible(false);
    	photo2Sprite.setVisible(false);
    	photo3Sprite.setVisible(false);
    	photo4Sprite.setVisible(false);
    	photo5Sprite.setVisible(false);
    	
    	table1Sprite.setVisible(false);
    	table2Sprite.setVisible(false);
    	
        // The first place uses a fixed arrangement and ignores the three card slots; drawTexts
        // uses the same test for its fixed headlines.
        if (game.fightIndex == 0) {
        	playerPhotoSprite.setVisible(true);
         	playerPhotoSprite.setPosition(50,70);
         	
          	photo4Sprite.setVisible(true);
         	photo4Sprite.setPosition(132,123);
         	
         	table2Sprite.setVisible(true);
         	table2Sprite.setPosition(91,184);
         	
        } else {
            // For the top and middle slots the layout code's first digit picks the column at x 9,
            // 50, 91 or 132 (41 pixels apart), and a trailing 1 (11, 21, 31, 41) moves the picture
            // lower: top from y 55 to 70, middle from 123 to 135. Any other layout, such as 0,
            // leaves the card without a picture.
            if (topCard.layout == 1) {

            	showCardSprite(topCard).setPosition( 9,55);

            } else if (topCard.layout == 11) {

            	showCardSprite(topCard).setPosition( 9,70);

            } else if (topCard.layout == 2) {

            	showCardSprite(topCard).setPosition( 50,55);

            } else if (topCard.layout == 21) {

            	showCardSprite(topCard).setPosition( 50,70);

            } else if (topCard.layout == 3) {

            	showCardSprite(topCard).setPosition( 91,55);

            } else if (topCard.layout == 31) {

            	showCardSprite(topCard).setPosition( 91,70);

            } else if (topCard.layout == 4) {

            	showCardSprite(topCard).setPosition( 132,55);

            } else if (topCard.layout == 41) {

            	showCardSprite(topCard).setPosition( 132,70);

            }

            if (middleCard.layout == 1) {

            	showCardSprite(middleCard).setPosition( 9,123);

            } else if (middleCard.layout == 11) {

            	showCardSprite(middleCard).setPosition( 9,135);

            } else if (middleCard.layout == 2) {

            	showCardSprite(middleCard).setPosition( 50,123);
                
            } else if (middleCard.layout == 21) {

            	showCardSprite(middleCard).setPosition( 50,135);

            } else if (middleCard.layout == 3) {

            	showCardSprite(middleCard).setPosition( 91,123);

            } else if (middleCard.layout == 31) {

            	showCardSprite(middleCard).setPosition( 91,135);

            } else if (middleCard.layout == 4) {

            	showCardSprite(middleCard).setPosition( 132,123);

            } else if (middleCard.layout == 41) {

            	showCardSprite(middleCard).setPosition( 132,135);
                
            }

            // The bottom slot handles only the plain codes 1 to 4, all at y 184; the lowered codes
            // like 11 or 31 show no picture here.
            if (bottomCard.layout == 1) {

            	showCardSprite(bottomCard).setPosition( 9,184);

            } else if (bottomCard.layout == 2) {

            	showCardSprite(bottomCard).setPosition( 50,184);

            } else if (bottomCard.layout == 3) {

            	showCardSprite(bottomCard).setPosition( 91,184);

            } else if (bottomCard.layout == 4) {

            	showCardSprite(bottomCard).setPosition( 132,184);

            }
        }
    }

    /**
     * Maps a card's image type to its sprite, makes it visible and returns it so the caller can
     * position it: types 1 to 5 are the numbered photos, 6 is the player photo, 11 and 12 are the
     * two tables, and any other type returns null. Two cards with the same type get the same
     * sprite, so the later setPosition call decides where the single picture appears.
     */
    public Sprite showCardSprite(StoryCard card) {
    	
    	// photos
    	if (card.imageType == 1) {
    		photo1Sprite.setVisible(true);
    		return photo1Sprite;
    	} else if (card.imageType == 2) {
    		photo2Sprite.setVisible(true);
    		return photo2Sprite;
    	} else if (card.imageType == 3) {
    		photo3Sprite.setVisible(true);
    		return photo3Sprite;
    	} else if (card.imageType == 4) {
    		photo4Sprite.setVisible(true);
    		return photo4Sprite;
    	} else if (card.imageType == 5) {
    		photo5Sprite.setVisible(true);
    		return photo5Sprite;
    	} else if (card.imageType == 6) {
    		playerPhotoSprite.setVisible(true);
    		return playerPhotoSprite;		
    	} else 
    		
    	// tables		
    	if (card.imageType == 11) {
    		table1Sprite.setVisible(true);
    		return table1Sprite;
    	} else if (card.imageType == 12) {
    		table2Sprite.setVisible(true);
    		return table2Sprite;
    	} 
    	
    	return null;
    }
    
    /**
     * Draws straight onto the stored Graphics rather than through the layer manager; every string
     * is centred on x 88, half of the 176-pixel bands, and anchored by its bottom edge.
     */
    public void drawTexts() {
    	
    	graphics.setColor(10,10,10);
    	// Font size steps down the page: bold large for the top headline, bold small for the
    	// middle and plain small for the bottom.
    	graphics.setFont(game.game.fontBoldLarge);
    	
        // Same fightIndex test as positionSprites, so the fixed champion headlines line up with
        // the fixed champion pictures.
        if (game.fightIndex == 0) {
           // The light grey band spans x 0 to 176 and y 54 to 69, and the second headline line is
           // drawn with its bottom at 68 inside it.
           graphics.setColor(221,221,221);
           graphics.fillRect(0,54,176,16);
           
           graphics.setColor(10,10,10);
           graphics.drawString(heroName + " - ЧЕМПИОН ", 88, 53, Graphics.HCENTER | Graphics.BOTTOM);
           graphics.drawString("МИРА!!!!!!", 88, 68, Graphics.HCENTER | Graphics.BOTTOM);
        	
    	} else {
    		graphics.drawString(topCard.title, 88, 53, Graphics.HCENTER | Graphics.BOTTOM);
    		
    		// The test compares references, not contents: the band and second line are drawn
    		// whenever the subtitle is not the same String object as the literal "".
    		if (topCard.subtitle != "") {
	            graphics.setColor(221,221,221);
	            graphics.fillRect(0,54,176,16);
	    		
	            graphics.setColor(10,10,10);
	    		graphics.drawString(topCard.subtitle, 88, 68, Graphics.HCENTER | Graphics.BOTTOM);
    		}
    	}
  
        // get middle
        graphics.setFont(game.game.fontBoldSmall);
        graphics.setColor(10,10,10);
        
        if (game.fightIndex == 0) {
           graphics.setColor(10,10,10);
           graphics.drawString("Аби заканчивает карьеру...", 88, 121, Graphics.HCENTER | Graphics.BOTTOM);
    	} else {
       		graphics.drawString(middleCard.title, 88, 121, Graphics.HCENTER | Graphics.BOTTOM);

       		// The middle band is 13 pixels high, from y 121 to 133, with the subtitle's bottom
       		// edge on 133.
       		if (middleCard.subtitle != "") {
       			graphics.setColor(221,221,221);
       			graphics.fillRect(0,121,176,13);
       			
       			graphics.setColor(10,10,10);
       			graphics.drawString(middleCard.subtitle, 88, 133, Graphics.HCENTER | Graphics.BOTTOM);
       		}
    	}
        
        // get bottom
        graphics.setFont(game.game.fontSmall);
        graphics.setColor(10,10,10);
        
        if (game.fightIndex == 0) {
           graphics.drawString("Захватывающий финал!", 88, 183, Graphics.HCENTER | Graphics.BOTTOM);
    	} else {
    		// The bottom card shows only its title; its subtitle is never drawn.
    		graphics.drawString(bottomCard.title, 88, 183, Graphics.HCENTER | Graphics.BOTTOM);
    	}        
    }
}

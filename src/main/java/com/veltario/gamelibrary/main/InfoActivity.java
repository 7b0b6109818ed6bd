/*
 * Shows the game's how-to-play instructions in a text view, picking the text from a "language"
 * string passed in the launching intent. The value is matched case-insensitively against four
 * known names, and any other value falls back to a default text. Tapping the text leaves the
 * screen the same way the back key does.
 */
package com.veltario.gamelibrary.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrino.thailanddubsmash.R;

public class InfoActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		// The layout set just above must contain textView1, or this lookup returns null and the
		// later setText calls fail.
		TextView tv = (TextView) findViewById(R.id.textView1);
		// A missing extra is treated as "english", so starting this activity with a plain intent
		// still shows instructions instead of throwing on the equalsIgnoreCase calls below.
		String language = getIntent().getStringExtra("language");
		if (language == null)
			language = "english";
		// Matching ignores case, so "English" or "ENGLISH" also picks this branch. It shows the
		// Hindi lines first and then the English steps, the same text the final else shows.
		if (language.equalsIgnoreCase("english")) {
			tv.setText(" 1) स्क्रीन पर स्पर्श करें\n" +
					" 2) जब लाल डंडा सफ़ेद हीरे के ऊपर आये तभी स्क्रीन स्पर्श करे\n" +
					" 3) हरदिन आधे घंटे यह खेल खेलने से आपका दिमाग तेज़ और तंदरुस्त रहेगा\n" +
					"\n" +
					"\n" +
					" 1) Tap the screen once.\n" +
					" 2) When the red bar is above the white diamond, tap the screen again.\n" +
					" 3) Repeat step 2 and collect all the white diamonds to win the Blue diamond. \n" +
					" 4) Everyday play this game for half an hour to improve your reflexes and brain power. \n" +
					"\n\n\n\n\n\n\n\n\n\n\n\n\n");
		} else if (language.equalsIgnoreCase("hindi")) {
			// The Hindi branch adds a third block of romanized Hindi after the English steps, and
			// it ends without the run of trailing blank lines the other branches append.
			tv.setText(" 1) स्क्रीन पर स्पर्श करें\n" +
					" 2) जब लाल डंडा सफ़ेद हीरे के ऊपर आये तभी स्क्रीन स्पर्श करे\n" +
					" 3) हरदिन आधे घंटे यह खेल खेलने से आपका दिमाग तेज़ और तंदरुस्त रहेगा\n" +
					"\n" +
					"\n" +
					" 1) Tap the screen once.\n" +
					" 2) When the red bar is above the white diamond, tap the screen again.\n" +
					" 3) Repeat step 2 and collect all the white diamonds to win the Blue diamond. \n" +
					" 4) Everyday play this game for half an hour to improve your reflexes and brain power.\n" +
					"\n" +
					"\n" +
					" 1) Screen par tap kare.\n" +
					" 2) Jab red bar white diamond ke upar aaye tabhi screen par tap kare.\n" +
					" 3) Step 2 ko repeat karein aur Blue waala diamond jeetne k liye collect karein saare chote diamonds. \n" +
					" 4) Hardin aadhe ghante ye game khelne se aapka dimaag tez hoga aur healthy rahega.");
		} else if (language.equalsIgnoreCase("russian")) {
			// Russian steps come first, followed by the English steps.
			tv.setText(" 1) Нажмите на экран один раз\n" +
					" 2) когда красный бар выше белый алмаз, снова коснитесь экрана.\n" +
					" 3) Повторите шаг 2 и собрать все белые бриллианты , чтобы выиграть голубой бриллиант.\n" +
					" 4) Каждый день играть в эту игру на полчаса улучшить ваши рефлексы и мозг.\n" +
					"\n" +
					"\n" +
					" 1) Tap the screen once.\n" +
					" 2) When the red bar is above the white diamond, tap the screen again.\n" +
					" 3) Repeat step 2 and collect all the white diamonds to win the Blue diamond. \n" +
					" 4) Everyday play this game for half an hour to improve your reflexes and brain power. \n" +
					"\n\n\n\n\n\n\n\n\n\n\n\n\n");
		} else if (language.equalsIgnoreCase("serbia")) {
			// The "serbia" value shows the steps twice in Serbian, once in Cyrillic and once in
			// Latin script, before the English steps.
			tv.setText(" 1) Додирните екран једном.\n" +
					" 2) Када је црвена трака изнад белог дијаманта, додирните екран поново.\n" +
					" 3) Поновите корак 2 и прикупити све Вхите Диамондс да освоји Блуе Диамонд.\n" +
					" 4) Свакодневно играју ову игру пола сата да побољшају своје рефлексе и моћ мозга\n" +
					"\n" +
					"\n" +
					" 1) Dodirnite ekran jednom.\n" +
					" 2) Kada je crvena traka iznad belog dijamanta, dodirnite ekran ponovo.\n" +
					" 3) Ponovite korak 2 i prikupiti sve Vhite Diamonds da osvoji Blue Diamond.\n" +
					" 4) Svakodnevno igraju ovu igru pola sata da poboljšaju svoje reflekse i moć mozga\n" +
					"\n" +
					"\n" +
					" 1) Tap the screen once.\n" +
					" 2) When the red bar is above the white diamond, tap the screen again.\n" +
					" 3) Repeat step 2 and collect all the white diamonds to win the Blue diamond. \n" +
					" 4) Everyday play this game for half an hour to improve your reflexes and brain power. \n" +
					"\n\n\n\n\n\n\n\n\n\n\n\n\n");
		}
		else {
			// Any value not matched above, such as "french", lands here and shows the
			// Hindi-plus-English text.
			tv.setText(" 1) स्क्रीन पर स्पर्श करें\n" +
					" 2) जब लाल डंडा सफ़ेद हीरे के ऊपर आये तभी स्क्रीन स्पर्श करे\n" +
					" 3) हरदिन आधे घंटे यह खेल खेलने से आपका दिमाग तेज़ और तंदरुस्त रहेगा\n" +
					"\n" +
					"\n" +
					" 1) Tap the screen once.\n" +
					" 2) When the red bar is above the white diamond, tap the screen again.\n" +
					" 3) Repeat step 2 and collect all the white diamonds to win the Blue diamond. \n" +
					" 4) Everyday play this game for half an hour to improve your reflexes and brain power. \n" +
					"\n\n\n\n\n\n\n\n\n\n\n\n\n");
		}
		// The listener sits on the text view, so only taps on that view close the screen.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The default Activity.onBackPressed finishes this activity and returns to
				// whichever screen launched it.
				onBackPressed();
			}
		});
	}

}

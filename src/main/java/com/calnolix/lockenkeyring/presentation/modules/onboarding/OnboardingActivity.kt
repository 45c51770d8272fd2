/*
 * Shows a four-slide intro built on the AppIntro library, with black skip, done, arrow and
 * indicator colours, and sends the user on to the terms-and-conditions screen. Skipping and
 * finishing take the same path, so each way out opens that screen with visualInfoMode set to
 * false.
 */
package com.calnolix.lockenkeyring.presentation.modules.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.github.appintro.AppIntro
import com.github.appintro.AppIntroCustomLayoutFragment
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.presentation.base.getColorCompat
import com.calnolix.lockenkeyring.presentation.modules.terms_conditions.TermsConditionsActivity

class OnboardingActivity : AppIntro() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Immersive mode hides the system bars while the slides are shown.
        setImmersiveMode()
        setColorSkipButton(getColorCompat(R.color.black))
        setColorDoneText(getColorCompat(R.color.black))
        setNextArrowColor(getColorCompat(R.color.black))
        setSkipText(R.string.skip_onboarding)
        setDoneText(R.string.enter_app)
        setIndicatorColor(getColorCompat(R.color.textColor), getColorCompat(R.color.black))
        // Slides are shown in the order they are added, so screen 1 comes first and screen 4
        // carries the done button.
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.onboarding_screen_1))
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.onboarding_screen_2))
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.onboarding_screen_3))
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.onboarding_screen_4))
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        goToTermsConditionsScreen()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        goToTermsConditionsScreen()
    }

    /**
     * This activity is not finished here, so it stays beneath the terms screen on the back stack.
     */
    private fun goToTermsConditionsScreen(){
        val extras = Bundle()
        // TermsConditionsActivity reads this key and falls back to false when it is absent.
        extras.putBoolean("visualInfoMode", false)
        startActivity(Intent(this,TermsConditionsActivity::class.java).putExtras(extras))
    }
}

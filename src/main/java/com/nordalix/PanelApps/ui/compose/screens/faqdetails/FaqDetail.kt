package com.nordalix.PanelApps.ui.compose.screens.faqdetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.nordalix.PanelApps.R
import com.nordalix.PanelApps.ui.compose.navigation.Navigator

/**
 * Composable lambda that renders Content with fixed values and never reads the stored FAQ item.
 * The title comes from string resources and the body text is inline. The three "\n\n" sequences
 * split the body into four paragraphs.
 */
val faqDetailLambda = @Composable {
    // Navigator() is constructed inside the lambda, so every composition passes a new instance
    // instead of a shared one.
    Content(
        faqTitle = stringResource(R.string.title_faq_squid),
        faqText = "Lorem ipsum dolor sit amet consectetur. In elementum nunc consectetur montes tincidunt vel id neque laoreet. Commodo diam commodo egestas interdum. Dictum magna quam vitae adipiscing in. Sit nibh molestie ut in et purus nunc scelerisque purus. Diam mi viverra vivamus amet volutpat ipsum tincidunt. Volutpat odio a at elit. Id id at amet amet potenti quisque sit magna lectus. Sed nunc \n\nUltrices. Donec vitae in dui ipsum nibh vestibulum mauris. Gravida nibh posuere tincidunt mi faucibus euismod. Ullamcorper eget tristique odio proin luctus facilisi eget. Donec augue sem hendrerit ac congue lacus. Phasellus sit ut urna at ultricies egestas. Velit vel aliquet convallis eleifend felis. Imperdiet dictum augue diam adipiscing pulvinar feugiat pretium diam. Odio pellentesque sed ut auctor nisl ornare. Fusce risus at ultricies semper turpis. Duis lectus eros et mi. Ornare sollicitudin diam quis \n\nScelerisque proin sapien vitae tortor turpis pulvinar. Posuere arcu amet a sollicitudin. Odio leo velit sed id ipsum sed eleifend et. Magna etiam interdum vitae morbi. Nulla at nullam vestibulum est habitasse malesuada laoreet bibendum. Ipsum faucibus magnis aliquam tortor risus condimentum purus. Tincidunt nibh donec turpis risus malesuada auctor ultrices id quam. Fringilla nec tempus at risus \n\nUllamcorper ac id rhoncus. Et lacus porttitor enim lectus accumsan orci. Scelerisque vel neque id augue eleifend. Eu integer non suscipit sed dignissim enim arcu imperdiet. Pulvinar nam a mi nullam elementum ipsum in ultricies. Sed urna id consequat diam. Cursus proin a ipsum tellus commodo sit luctus. Eu mauris aliquam placerat auctor felis massa. Vitae volutpat turpis nascetur consequat leo ultrices ac mauris etiam. Ac faucibus mi blandit integer nec ullamcorper parturient ut sit. Phasellus ellentesque vel eu. Enim congue lobortis nisl tempor lacus. Mattis sed urna ",
        logoUrl = "grouplogo",
        navigator = Navigator()
    )
}

package com.velsanix.navi.view.component;
